package com.lanlevio.topsdk.ui.view.util;

/**
 * Format checks of what the user types into the login and account screens.
 */
public class MatchUtils {

    /**
     * A login account: 6 to 15 characters, no Chinese and no spaces.
     */
    public static boolean matchUserName(String account) {
        // Only CJK ideographs U+4E00 to U+9FA5 and whitespace are excluded, so symbols and other
        // scripts pass.
        return account != null && account.matches("[^\\u4e00-\\u9fa5\\s]{6,15}");
    }

    /**
     * A new account name: 6 to 15 letters and digits.
     */
    public static boolean matchNewUserName(String account) {
        return account != null && account.matches("[A-Za-z0-9]{6,15}");
    }

    /**
     * A password: 6 to 15 letters and digits.
     */
    public static boolean isPwd(String pwd) {
        return pwd != null && pwd.matches("[A-Za-z0-9]{6,15}");
    }

    /**
     * An 18-character resident ID number whose last character is its check digit.
     */
    public static boolean isLegalId(String id) {
        // Takes a lower-case x as the check character too.
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        // For example, 11010519491231002X has a weighted sum of 167. 167 % 11 = 2, and index 2 of
        // the table is 'X', so it passes.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
