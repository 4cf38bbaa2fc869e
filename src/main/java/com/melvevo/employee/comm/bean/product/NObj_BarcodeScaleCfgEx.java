/*
 * Turns a barcode-scale rule string into positions for cutting the amount and weight digits out of
 * a scanned code. Parse must run before the index fields mean anything, and RuleReady tells
 * whether the last Parse succeeded.
 */
package com.melvevo.employee.comm.bean.product;

import com.melvevo.util.FormatUtils;

public class NObj_BarcodeScaleCfgEx {
    public boolean RuleReady = false;//规则是否准备好，初始化时false，规则取到且解析成功后，才设为true
    public NObj_BarcodeScaleCfg Cfg = null;//服务器端的规则配置，序列化后的规格解析类对象

    public int Length;//整个串码的长度
    public int StartLength;//前缀标识的长度，从0开始字符串
    public String Flag;//前缀标识如：WA  或  QA ,从0开始字符串
    public int EStartIndex;//金额开始位置，从0开始字符串的开始位置
    public int ELength;//金额长度 ，如：0或5
    public int NStartIndex;//重量开始位置，从0开始字符串的开始位置
    public int NLength;//重量长度，如：0或5


    /**
     * Starts with an empty config, so Cfg is non-null before any Parse.
     */
    public NObj_BarcodeScaleCfgEx() {
        RuleReady = false;
        Cfg = new NObj_BarcodeScaleCfg();
    }

    /**
     * 服务器端数据格式 ： 2:WA:NNEEEEE，分散解析到当前类中；解析成功后 RuleReady 为 true
     *
     * @param srcCfg -----如：2:WA:NNEEEEE
     */
    public void Parse(NObj_BarcodeScaleCfg srcCfg) {
        try {
            RuleReady = false;
            Cfg = srcCfg;
            Length = 13;//生成规则：13位编码
            Flag = "";

            // A rule that is null, empty or shorter than 8 characters leaves RuleReady false,
            // Length 13 and Flag empty, while the index fields keep whatever an earlier Parse set.
            if (FormatUtils.isEmpty(srcCfg.Rule) || srcCfg.Rule.length() < 8)
                return;

            String str = srcCfg.Rule.toUpperCase();
            Length = str.length();
            // For the rule WWWWWWNNNEEEE, the last W is at 5, so StartLength is 6. N then gives
            // start 6 and length 3, and E gives start 9 and length 4. Each span assumes its letter
            // forms one unbroken run.
            StartLength = (str.lastIndexOf('W') + 1);
            // The flag comes from the config's Flag field, not from the rule text.
            Flag = Cfg.Flag;
            EStartIndex = 0;
            ELength = 0;
            NStartIndex = 0;
            NLength = 0;

            if (str.contains("E")) {
                EStartIndex = str.indexOf('E');
                ELength = str.lastIndexOf('E') - EStartIndex + 1;
            }

            if (str.contains("N")) {
                NStartIndex = str.indexOf('N');
                NLength = str.lastIndexOf('N') - NStartIndex + 1;
            }

            RuleReady = true;
        } catch (Exception ex) {
            // A null srcCfg throws at the first Rule access and lands here, leaving RuleReady
            // false.
            RuleReady = false;
        }
    }
}
