// Stand-in for com.android.volley.upload.MultiPartStack, a multipart-capable HttpStack that is not
// part of the served Volley (com.mcxiaoke.volley:library:1.0.19). VolleyUploadReq builds its own
// multipart body, which the plain HurlStack sends as it is, so nothing needs overriding.
package com.android.volley.upload;

import com.android.volley.toolbox.HurlStack;

public class MultiPartStack extends HurlStack {
}
