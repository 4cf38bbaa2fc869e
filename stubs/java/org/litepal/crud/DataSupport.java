// Stand-in for LitePal's org.litepal.crud.DataSupport (LitePal isn't used here): the models only
// extend it, nothing calls its save/query methods, so it is an empty base class.
package org.litepal.crud;

/**
 * Empty here; LitePal's DataSupport has save, delete and the static query methods.
 */
public class DataSupport {
}
