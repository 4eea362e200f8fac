/*
 * Decodes its two string constants at class load with a position-keyed XOR and keeps one static f
 * reference, set through setWebViewHelper.
 */
package cn.jpush.android.b.a;

public class b {

    private final static String TAG = decode("");
    private final static String DATA = decode("");

    private static f mWebViewHelper;

    // Strings are stored XOR-ed with a five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is picked by i % 5: for i = 7 the remainder is 2, so key 52 applies, and
            // positions 3 and 4 share 80.
            switch (i % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    public static void setWebViewHelper(f webviewHelper) {
        // Null is ignored, keeping any previously set helper.
        if (webviewHelper != null) {
            mWebViewHelper = webviewHelper;
        }
    }

}
