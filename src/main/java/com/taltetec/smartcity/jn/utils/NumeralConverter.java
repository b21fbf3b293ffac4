package com.taltetec.smartcity.jn.utils;

/**
 * 数字格式转换器
 * 
 * 
 */
public class NumeralConverter
{

    /**
     * 转换为中文小写
     * 
     * @param numeral
     * @return
     */
    public static String toLowcaseChinese(int numeral)
    {
        // Negative input yields an empty string. Zero does too, since its only digit is skipped.
        if (numeral < 0)
            return "";

        // units is indexed by digit position from the right, digits by digit value minus one, so
        // a '0' must never index digits.
        String[] units = new String[]
        { "", "十", "百", "千", "万", "十万", "百万", "千万", "亿", "十亿" };
        String[] digits = new String[]

        { "一", "二", "三", "四", "五", "六", "七", "八", "九" };
        StringBuilder sb = new StringBuilder();


        String numeralString = String.valueOf(numeral);
        char[] numeralChars = numeralString.toCharArray();
        int length = numeralChars.length;
        if (length > 10)
            return sb.toString();


        // 特殊处理两位数的情况
        if (length == 2)
        {
            // Numbers from 10 to 19 drop the leading 一: 15 gives 十五, while 25 gives 二十五.
            if (numeralChars[1] != '0')
            {
                // 判断是不是10到19的情况，这种情况需要不需要加“一”
                if (numeralChars[0] != '1')
                    sb.append(digits[numeralChars[0] - '1']);

                sb.append(units[1]);
                sb.append(digits[numeralChars[1] - '1']);
            }
            else
            {
                // 判断是不是10，20, 30...这种情况需要不需要加“一”
                if (numeralChars[0] != '1')
                    sb.append(digits[numeralChars[0] - '1']);

                sb.append(units[1]);
            }
        }
        else
        {
            // m is the unit index for digit k, and a run of inner zero digits gives one 零. For
            // example, 325 gives 三百二十五 and 101 gives 一百零一.
            int m = length - 1;
            boolean zero = false;
            boolean group = false;
            for (int k = 0; m >= 0; k++, m--)
            {

                if (numeralChars[k] != '0')
                {
                    if (zero)
                        sb.append("零");
                    zero = false;
                    group = true;
                    sb.append(digits[numeralChars[k] - '1']);
                    sb.append(units[m % 4]);
                }
                else
                    zero = sb.length() > 0;
                if (m > 0 && m % 4 == 0)
                {
                    if (group)
                        sb.append(units[m]);
                    group = false;
                }
            }
        }

        return sb.toString();
    }

    /**
     * 将0~6的整型数转换为中文星期
     * @param index [0, 6]
     * @return
     */
    public static String toChineseDayOfWeek(int index) {
        // Index 0 is Sunday. Out-of-range input is clamped, so -1 gives 周日 and 9 gives 周六.
        String[] array = new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        if (index < 0)
            return array[0];

        if (index >= array.length)
            return array[array.length - 1];

        return array[index];
    }

}
