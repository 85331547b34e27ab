/*
 * Static string helpers for blank checks, lenient parsing that returns null or 0 instead of
 * throwing, array joining, regex checks, HTML stripping, random and unique ids, naming-style
 * changes and a case-insensitive edit distance. The parse helpers share isEmpty, so null and
 * whitespace-only input are handled the same way, and they catch Throwable to turn any failure
 * into their fallback value. The check methods compile their pattern again on each call and throw
 * NullPointerException on null input. The only shared mutable state is randomLock, which lets
 * getRandomNum run on one thread at a time.
 */
package quanedor.xinweitech.cn.yj.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.Random;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 字符串处理工具类
 */
public class StringUtil {
    /**
     * The local part allows letters, digits, '_', '-' and '.'; after '@' at least two
     * dot-separated labels are needed, and a label may not contain a dot or any of the listed
     * punctuation.
     */
    private static final String regEx_email = "^([a-zA-Z0-9_\\-\\.]+)@[^!@#$%^&*()+|.]+\\.{1}[^!@#$%^&*()+|.]+(\\.{1}[^!@#$%^&*()+|.]+)*?$";
    /**
     * Eleven digits, starting 13, 14, 15, 17 or 18 followed by eight more: "13812345678" matches,
     * "16812345678" does not.
     */
    private static final String regEx_mobile = "^((17[0-9])|(13[0-9])|(14[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
    private static String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
    /**
     * An optional sign, digits and at least one digit after an optional point: "3.14", "-.5" and
     * "7" match, "3." does not.
     */
    private static String regEx_num = "^([+-]?)\\d*\\.?\\d+$"; // 定义数字的正则表达式
    private static String regEx_Num = "^\\d+$";
    private static String regEx_Int = "^-?\\d+$";
    private static String regEx_zip = "^\\d{6}$";
    /**
     * Letters, digits, '_', '-' and the CJK range 4E00–9FA5, one or more, with no spaces.
     */
    private static String regEx_username = "^[A-Za-z0-9_\\-\\u4e00-\\u9fa5]+$"; // 定义用户名的正则表达式
    private static String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 过滤script标签
    private static String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 过滤style标签
    private static String randomStr = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    public static String numRandomStr = "0123456789";
    public static String numRandomStr2 = "123456789";
    public static String randomSpeStr = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_!@#$%^&";
    /**
     * Held by getRandomNum while a string is being built.
     */
    private static Lock randomLock = new ReentrantLock();

    // 判断指定的字符串是否为空 string.isNull/string.isNotNull
    public static boolean isEmpty(Object obj) {
        // Takes any object and trims its toString(), so "   " counts as empty, while a Double 0.0
        // or an Integer 0 does not.
        return obj == null || "".equals(obj.toString().trim());
    }

    /**
     * 字符串转为整数,小数只取前部分
     */
    public static Integer str2Int(String str) {
        try {
            // Keeps the text before the first dot and drops the rest, so "12.9" gives 12 and
            // "-3.7" gives -3, with no rounding. ".5" splits to "" and fails, as does a value
            // beyond int range; both return null.
            return isEmpty(str) ? null : Integer.valueOf(str.split("\\.")[0]);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * 字符串转为整数,小数只取前部分
     */
    public static int str2Int2(String str) {
        try {
            // Same parsing as str2Int, but failure gives 0, so callers cannot tell "0" from bad
            // input.
            return isEmpty(str) ? 0 : Integer.valueOf(str.split("\\.")[0]);
        } catch (Throwable t) {
            return 0;
        }
    }

    /**
     * 字符串转为长整型
     */
    public static Long str2Long(String str) {
        try {
            // No truncation here: "12.5" fails to parse and returns null.
            return isEmpty(str) ? null : Long.parseLong(str);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * 字符串转为Double
     */
    public static Double str2Double(String str) {
        try {
            return isEmpty(str) ? null : Double.parseDouble(str);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * 字符串转为Float
     */
    public static Float str2Float(String str) {
        try {
            return isEmpty(str) ? null : Float.valueOf(str);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Double转为BigDecimal
     */
    public static BigDecimal str2BigDecimal(Double d) {
        // isEmpty is true only for null here. BigDecimal.valueOf goes through Double.toString, so
        // 0.1 becomes exactly 0.1; NaN or infinity throws and gives null.
        try {
            return isEmpty(d) ? null : BigDecimal.valueOf(d);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * 判断是否为数字
     */
    public static boolean isNum(String str) {
        try {
            // Accepts only values in int range: "3.5", "99999999999" and null all give false.
            Integer.parseInt(str);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * 判断是否为整数
     */
    public static boolean isInt(String str) {
        // Allows a leading minus and any number of digits; isInteger below allows no sign.
        return Pattern.compile(regEx_Int).matcher(str).matches();
    }

    /**
     * 判断是否为数字
     */
    public static boolean isInteger(String str) {
        return Pattern.compile(regEx_Num).matcher(str).matches();
    }

    /**
     * 对象转字符串
     */
    public static String toString(Object o) {
        // Whitespace-only text also comes back as "".
        return isEmpty(o) ? "" : o.toString();
    }

    /**
     * String[] 转 Integer[]
     */
    public static Integer[] toInt(String[] strings) {
        // One element that cannot be parsed, null included, makes the whole result null rather
        // than leaving a gap.
        Integer[] ints = new Integer[strings.length];
        for (int i = 0; i < strings.length; i++) {
            try {
                ints[i] = Integer.parseInt(strings[i]);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return ints;
    }

    // 拼接字符串数组 StringUtil.join()
    public static String join(Object[] objs, String split) {
        if (objs == null || objs.length <= 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Elements of a String[] are wrapped in single quotes: {"a","b"} with "," gives "'a','b'",
        // while an Integer[] {1,2} gives "1,2".
        if (objs instanceof String[]) {
            for (Object o : objs) {
                stringBuilder.append("'" + o + "'");
                stringBuilder.append(split);
            }
        } else {
            for (Object o : objs) {
                stringBuilder.append(o);
                stringBuilder.append(split);
            }
        }
        // Strips the separator added after the last element; with an empty separator lastIndexOf
        // returns the length and the replace does nothing.
        int lastIndex = stringBuilder.lastIndexOf(split);
        if (lastIndex >= 0) {
            stringBuilder.replace(lastIndex, lastIndex + split.length(), "");
        }
        return stringBuilder.toString();
    }

    // 拼接字符串数组 StringUtil.join()
    public static String join(String var, String[] objs, String split) {
        if (objs == null || objs.length <= 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (Object o : objs) {
            // var is put before every element: var "id=", {"1","2"} and "&" give "id=1&id=2".
            stringBuilder.append(var + o);
            stringBuilder.append(split);
        }
        int lastIndex = stringBuilder.lastIndexOf(split);
        if (lastIndex >= 0) {
            stringBuilder.replace(lastIndex, lastIndex + split.length(), "");
        }
        return stringBuilder.toString();
    }

    // 去除文本中的HTMl标签
    public static String delHTMLTag(String htmlStr) {
        // Script and style blocks go first, contents included; if the general tag pattern ran
        // alone it would strip only their tags and leave the code as text.
        // "<p>hi<script>x()</script></p>" becomes "hi".
        Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        Matcher m_script = p_script.matcher(htmlStr);
        htmlStr = m_script.replaceAll(""); // 过滤script标签
        Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(htmlStr);
        htmlStr = m_style.replaceAll("");
        Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(htmlStr);
        htmlStr = m_html.replaceAll("");
        return htmlStr.trim(); // 返回文本字符串
    }

    /**
     * <p>
     * 返回length长度的随机字母数字的组合字符
     *
     * @param length
     * @return
     * @throws Exception
     */
    public static String getRandomNum(int length, String random) throws Exception {
        // A new Random is made on each call under the lock, and an empty alphabet is replaced with
        // randomStr. The result is lowercased, so with randomStr each letter has a 2/62 chance per
        // position and each digit 1/62. A length of 0 or less gives "".
        Random newRandom = null;
        StringBuffer sb = new StringBuffer();
        try {
            randomLock.lock();
            newRandom = new Random();
            if (StringUtils.isEmpty(random)) random = randomStr;
            for (int i = 0; i < length; i++) {
                int number = newRandom.nextInt(random.length());
                sb.append(random.charAt(number));
            }
        } catch (Exception e) {
            throw e;
        } finally {
            randomLock.unlock();
        }
        return sb.toString().toLowerCase();
    }

    /**
     * 字符串编码转换的实现方法
     *
     * @param str 待转换编码的字符串
     * @return result 编码转换成ISO-8859-1
     */
    public static String encodeUtf8ToIso8859(String str) {
        String result = str;
        try {
            // Reads the UTF-8 bytes back as ISO-8859-1, one char per byte: "é" (bytes C3 A9)
            // becomes the two chars "Ã©". ASCII text comes out unchanged.
            result = new String(str.getBytes("utf-8"), "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
        return result;
    }

    /**
     * 生成随机UUID字符串
     *
     * @return
     */
    public static String getUUID() {
        // A random (version 4) UUID, 36 chars with hyphens.
        return java.util.UUID.randomUUID().toString();
    }

    /**
     * 验证邮箱地址是否正确
     *
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        Pattern pattern = Pattern.compile(regEx_email);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * 验证手机号码
     *
     * @param mobile
     * @return
     */
    public static boolean isMobile(String mobile) {
        Pattern pattern = Pattern.compile(regEx_mobile);
        Matcher matcher = pattern.matcher(mobile);
        return matcher.matches();
    }

    /**
     * @param str
     * @return
     * @Description: 判断是否为邮政编码
     */
    public static boolean isZipCode(String str) {
        // Exactly six ASCII digits, nothing else.
        Pattern pattern = Pattern.compile(regEx_zip);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 判断是否为实数
     *
     * @param str
     * @return
     */
    public static boolean isLxNum(String str) {
        return Pattern.compile(regEx_num).matcher(str).matches();
    }

    /**
     * 判断用户名是否合法
     *
     * @param username
     * @return
     */
    public static boolean isUserName(String username) {
        Pattern pattern = Pattern.compile(regEx_username);
        Matcher matcher = pattern.matcher(username);
        return matcher.matches();
    }

    /**
     * Adds a number from 0 to 998 after the current time in milliseconds; 0 becomes "001", but
     * other values are not padded, so 7 adds just "7" and the length of the result varies.
     */
    public static String generatorByDate() {
        double random = Math.random();
        int maxber = 999;
        random = random * maxber;
        int i = (int) random;
        return System.currentTimeMillis() + "" + (i == 0 ? "001" : String.valueOf(i));
    }

    /**
     * 生成随机数
     */
    public static final String GET_RANDOM_NO() {
        String currentTime = toString(System.currentTimeMillis()) + getUUID();
        // A random UUID is added to the time, so calls in the same millisecond hash different input.
        return Md5Utils.encrypt(currentTime);
    }

    // 能上传的图片格式
    public final static String imgTypes = ".bmp,.jpg,.gif,.png,.jpe,.jpeg";

    // 判断是否是图片
    public static boolean isImg(String type) {
        // Each list entry is compared whole, with or without its dot, so ".jpg" and "jpg" both match. Upper-case input
        // such as ".JPG" does not match, because only the list is lowercased.
        for (String t : imgTypes.toLowerCase().split(",")) {
            if (t.equals(type) || t.equals("." + type)) return true;
        }
        return false;
    }

    /*
与驼峰命名法对于，将驼峰命名法变为下划线命名法
 */
    public static String underscoreName(String name) {
        // The first char is uppercased, and an underscore goes before each later char that is
        // already upper case and is not a digit. "userName" gives "USER_NAME", "user2Id" gives
        // "USER2_ID", and "a_b" gives "A__B", because '_' equals its own upper-case form.
        StringBuilder result = new StringBuilder();
        if (name != null && name.length() > 0) {
            // 将第一个字符处理成大写
            result.append(name.substring(0, 1).toUpperCase());
            // 循环处理其余字符
            for (int i = 1; i < name.length(); i++) {
                String s = name.substring(i, i + 1);
                // 在大写字母前添加下划线
                if (s.equals(s.toUpperCase()) && !Character.isDigit(s.charAt(0))) {
                    result.append("_");
                }
                // 其他字符直接转成大写
                result.append(s.toUpperCase());
            }
        }
        return result.toString();
    }

    /**
     * 实现驼峰命名法,存在下划线命名法时，去下划线，否则。首字母小写
     *
     * @param str
     * @return
     */
    public static String camelName(String str) {
        // "USER_NAME" gives "userName"; empty pieces from doubled or leading underscores are
        // skipped, so "a__b" gives "aB" and "_x" gives "x". With no underscore only the first
        // letter is lowered: "UserName" gives "userName".
        StringBuilder sb = new StringBuilder();

        if (str == null || str.isEmpty()) {
            // 没必要转换
            return "";
        } else if (!str.contains("_")) {
            // 不含下划线，仅将首字母小写
            return str.substring(0, 1).toLowerCase() + str.substring(1);
        }
        // 用下划线将原始字符串分割
        String camels[] = str.split("_");
        for (String camel : camels) {
            if (camel.isEmpty()) {
                //跨过连续下划线
                continue;
            }
            // 处理真正的驼峰片段
            if (sb.length() == 0) {
                //第一个驼峰片段，全部字母都小写
                sb.append(camel.toLowerCase());
            } else {
                //其他的驼峰片段，首字母大写
                sb.append(camel.substring(0, 1).toUpperCase());
                sb.append(camel.substring(1).toLowerCase());
            }
        }
        return sb.toString();
    }

    /**
     * @Description: 中文转成unicode
     * @param str
     * @return String
     */
    public static String string2Unicode(String str) {
        StringBuffer unicode = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
// 取出每一个字符
            char c = str.charAt(i);
            // 转换为unicode
            if (isChineseChar("" + c)) {
                unicode.append("\\u" + Integer.toHexString(c));
            } else {
                unicode.append(c);
            }
        }
        return unicode.toString();
    }

    /**
     * Uses find(), so a string with any CJK char anywhere gives true.
     */
    public static boolean isChineseChar(String s) {
        Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher matcher = pattern.matcher(s);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * 在数组中找出当前字符串所在的数组位置
     *
     * @param per
     * @param strs
     * @return
     */
    public static int getIndexFrStrArrays(String per, String[] strs) {
        // Gives 0 both for a match at index 0 and for no match at all, so callers cannot tell the
        // two apart.
        int index = 0;

        for (int i = 0; i < strs.length; i++) {
            if (per.equals(strs[i])) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * 在每个原始字符串中间插入字符
     *
     * @param str
     * @param last
     * @return
     */
    public static String insertChar2Str(String str, String last) {
        // Puts last between chars, not after the final one: "abc" and "-" give "a-b-c".
        String result = "";
        for (int i = 0; i < str.length(); i++) {
            result = result + str.charAt(i);
            if (i < str.length() - 1) {
                result = result + last;
            }
        }

        return result;
    }

    /**
     * 将资源链接转换成携带时间戳的链接
     * @param base_url
     * @param url_query_string
     * @return
     */
    public static String wrapQiniuUrl(String base_url,String url_query_string){
        // Adds the current time in milliseconds as one more query part, with "&" if the path
        // already has "?" and "?" if not, so each call gives a different URL: "a.png" becomes
        // base_url + "a.png?" + millis.
        if (StringUtil.isEmpty(url_query_string)){
            return "";
        }

        if (url_query_string.contains("?")){
            return base_url + url_query_string + "&" + System.currentTimeMillis();
        }
        return base_url + url_query_string + "?" + System.currentTimeMillis();
    }

    /**
     * 计算两字符串的编辑距离(字母不区分大小写)
     *
     * @param str
     * @param target
     * @return
     */
    private static int compare(String str, String target) {
        // Levenshtein distance by dynamic programming: d[i][j] holds the cost of turning the first
        // i chars of str into the first j chars of target, so "kitten" and "sitting" give 3 (two
        // substitutions and one insertion).
        int d[][]; // 矩阵
        int n = str.length();
        int m = target.length();
        int i; // 遍历str的
        int j; // 遍历target的
        char ch1; // str的
        char ch2; // target的
        int temp; // 记录相同字符,在某个矩阵位置值的增量,不是0就是1
        if (n == 0) {
            return m;
        }
        if (m == 0) {
            return n;
        }
        d = new int[n + 1][m + 1];
        for (i = 0; i <= n; i++) { // 初始化第一列
            d[i][0] = i;
        }

        for (j = 0; j <= m; j++) { // 初始化第一行
            d[0][j] = j;
        }

        for (i = 1; i <= n; i++) { // 遍历str
            ch1 = str.charAt(i - 1);
            // 去匹配target
            for (j = 1; j <= m; j++) {
                ch2 = target.charAt(j - 1);
                // Characters that are equal ignoring letter case count as equal, such as 'a' and
                // 'A'.
                if (ch1 == ch2 || Character.toLowerCase(ch1) == Character.toLowerCase(ch2)) {
                    temp = 0;
                } else {
                    temp = 1;
                }
                // 左边+1,上边+1, 左上角+temp取最小
                d[i][j] = min(d[i - 1][j] + 1, d[i][j - 1] + 1, d[i - 1][j - 1]
                                + temp);
            }
        }
        return d[n][m];

    }

    private static int min(int one, int two, int three) {
        // one is reused to hold the smaller of the first two values, which is then compared with
        // three.
        return (one = one < two ? one : two) < three ? one : three;
    }

    /**
     * 获取两字符串的相似度
     *
     * @param str
     * @param target
     * @return
     */
    public static float getSimilarityRatio(String str, String target) {
        float result = 0;
        // The ratio is 1 minus the distance over the longer length. For example, "kitten" and
        // "sitting" give 1 - 3/7, about 0.571. Two empty strings are identical and give 1.
        int maxLen = Math.max(str.length(), target.length());
        result = maxLen == 0 ? 1 : 1 - (float) compare(str, target) / maxLen;
        return result;
    }
}
