/*
 * Splits the raw text on ';' and keeps only parts shaped key={value}. Null input, memo and
 * malformed parts leave fields null.
 */
package com.velsato.cat26.util.alipay;

/**
 * The Alipay SDK's answer: resultStatus={..};result={..};memo={..}. "9000" is paid, "8000" pending.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String raw) {
        if (raw == null) return;
        for (String part : raw.split(";")) {
            int eq = part.indexOf("={");
            if (eq < 0 || !part.endsWith("}")) continue;
            String key = part.substring(0, eq);
            // For "resultStatus={9000}" the key is the text before "={" and the value is "9000".
            String value = part.substring(eq + 2, part.length() - 1);
            if (key.equals("resultStatus")) resultStatus = value;
            else if (key.equals("result")) result = value;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
