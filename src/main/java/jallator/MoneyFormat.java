package jallator;

// ============================================================
// 文件: MoneyFormat.java
// 功能: 金额格式化与解析
// ============================================================

/**
 * 金额格式化工具 —— 金额以 "分" 为单位存储。
 *
 * 金额在内存中以 int 类型存储, 单位为分 (1元 = 100分)。
 *
 * 典型用法:
 *   int cents = MoneyFormat.parseMoney("3.50");  // → 350
 *   String s = MoneyFormat.formatMoney(350);     // → "3.50"
 */
public class MoneyFormat {

    /**
     * 将 "3.50" / "3" / "3.5" 等格式解析为分。
     * 仅保留数字、+、- 和 . 号, 其他字符替换为 0。
     */
    public static int parseMoney(String money) {
        int len = money.length();
        // Empty input is zero cents.
        if (len == 0) return 0;

        String input = "";
        for (int i = 0; i < len; i++) {
            char c = money.charAt(i);
            if (Character.isDigit(c) || c == '-' || c == '+' || c == '.') {
                input += c;
            } else {
                // Other characters become '0' instead of being dropped, so they shift the
                // positions of the digits after them.
                input += '0';
            }
        }

        int k = input.indexOf('.');
        int val = 0;    // 元部分
        int result = 0; // 角分部分
        if (k < 0) {
            // 无小数点: 全部为整数元
            val = Integer.parseInt(input);
        } else {
            if (k > 0) {
                val = Integer.parseInt(input.substring(0, k));
            }
            // 小数点后第一位 → 角 (×10)
            if (k + 1 < input.length()) {
                // Only two fraction digits are read, so "3.456" gives 345.
                result = Character.digit(input.charAt(k + 1), 10) * 10;
            }
            // 小数点后第二位 → 分
            if (k + 2 < input.length()) {
                result += Character.digit(input.charAt(k + 2), 10);
            }
        }

        // 负数的角分部分同样为负 ("-1.25" → -125)
        return input.charAt(0) == '-' ? val * 100 - result : val * 100 + result;
    }

    /**
     * 金额乘法: 返回 a × b / 100 (四舍五入)。
     */
    public static int multiplyCents(int a, int b) {
        // This rounds half up on the remainder: 333 × 150 = 49950 → 499 remainder 50 → 500.
        int result = a * b;
        int i = result / 100;
        result %= 100;
        if (result >= 50) i++;
        return i;
    }

    /**
     * 计算 a 占 b 的百分比 (四舍五入为整数)。
     */
    public static int ratioPercent(int a, int b) {
        // Scaling by 10000 keeps two extra digits for rounding: 2 of 3 → 6666 → 66 remainder 66 →
        // 67. b = 0 throws ArithmeticException.
        int result = a * 10000 / b;
        int i = result / 100;
        result %= 100;
        if (result >= 50) i++;
        return i;
    }

    /**
     * 将分转换为 "X.XX" 格式字符串。
     * 小于 10 分时补 0 (如 350 → "3.50", 5 → "0.05"), 整元时只输出整数部分。
     * 支持负数。
     */
    public static String formatMoney(int money) {
        int i = money / 100;
        String s = Integer.toString(i);
        // Integer division loses the sign when |money| < 100: -5 / 100 is 0, so the '-' is added
        // by hand, giving "-0.05".
        if (i == 0 && money < 0) {
            s = new StringBuffer().append('-').append(s).toString();
        }
        // The remainder is negative for negative amounts, so it is made positive before padding.
        int j = Math.abs(money % 100);
        if (j == 0) return s;
        String s1;
        if (j < 10)
            s1 = new StringBuffer().append(s).append(".0").append(j).toString();
        else
            s1 = new StringBuffer().append(s).append(".").append(j).toString();
        return s1;
    }
}
