/*
 * Parses strings to numbers with defaults for null or empty input, and does fixed-scale float
 * arithmetic through BigDecimal. It also formats large counts and draws a random code. BigDecimal
 * is built from the float's exact binary value, so rounding and truncation act on that value
 * rather than on the decimal literal.
 */
package app.util4;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtils {
    /**
     * Null or "" gives 0; any other unparsable text throws NumberFormatException.
     */
    public static float parseFloatSafe(String s) {
        if (s == null || s.equals("")) {
            return 0f;
        }
        return Float.parseFloat(s);
    }

    
    /**
     * Null, "" and unparsable text all give 1.
     */
    public static float parseFloatOrDefault(String s) {
        try {
            
            if (s == null || s.equals("")) {
                return 1.0f;
            }
            return Float.parseFloat(s);
        } catch (Exception e) {
            return 1;
        }
    }

    public static int parseIntSafe(String s) {
        if (s == null || s.equals("")) {
            return 0;
        }
        return Integer.parseInt(s);
    }

    public static long parseLongSafe(String s) {
        if (s == null || s.equals("")) {
            return 0l;
        }
        return Long.parseLong(s);
    }

    /**
     * Truncates toward zero, e.g. -2.79f gives -2.7.
     */
    public static float truncateToOne(float value) {
        BigDecimal bg = new BigDecimal(value);
        value = bg.setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        return value;
    }

    /**
     * Because of the exact binary value, 1.15f, stored as 1.14999997…, truncates to 1.14.
     */
    public static float truncateToTwo(float value) {
        BigDecimal bg = new BigDecimal(value);
        value = bg.setScale(2, BigDecimal.ROUND_DOWN).floatValue();
        return value;
    }

    
    /**
     * Rounds the sum to two places half-even, so exact ties go to the even digit.
     */
    public static float addRounded(float a, float b) {
        BigDecimal bigDecimal = new BigDecimal(a);
        BigDecimal bigDecimalNew = new BigDecimal(b);
        return bigDecimal.add(bigDecimalNew).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    
    public static float subtractRounded(float a, float b) {
        
        BigDecimal bigDecimal = new BigDecimal(a);
        BigDecimal bigDecimalNew = new BigDecimal(b);
        return bigDecimal.subtract(bigDecimalNew).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    public static float multiplyRounded(float a, Float b) {
        BigDecimal bigDecimal = new BigDecimal(a);
        BigDecimal bigDecimalNew = new BigDecimal(b);
        return bigDecimal.multiply(bigDecimalNew).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    
    /**
     * Rounds the quotient half-even to precise places. A zero divisor throws ArithmeticException.
     * A negative precise prints a stack trace, and the division still runs with that scale.
     */
    public static float divideHalfEven(float a, float b, int precise) {
        if (precise < 0) {
            try {
                throw new IllegalAccessException("精确度不能小于0");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        
        BigDecimal bigDecimal = new BigDecimal(a);
        BigDecimal bigDecimalNew = new BigDecimal(b);
        return bigDecimal.divide(bigDecimalNew, precise, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    
    /**
     * Truncates instead of rounding, e.g. 2 / 3 at precise 2 gives 0.66 where divideHalfEven gives
     * 0.67.
     */
    public static float divideTruncated(float a, float b, int precise) {
        if (precise < 0) {
            try {
                throw new IllegalAccessException("精确度不能小于0");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        
        BigDecimal bigDecimal = new BigDecimal(a);
        BigDecimal bigDecimalNew = new BigDecimal(b);
        return bigDecimal.divide(bigDecimalNew, precise, BigDecimal.ROUND_DOWN).floatValue();
    }

    
    /**
     * Below 10000 the number is printed as is. Up to 100000000 it is divided by 10000 with one
     * decimal, e.g. 12345 becomes "1.2万" and 100000000 becomes "10000.0万". Larger counts are
     * divided by 10^8.
     */
    public static String formatCount(int count) {
        

        DecimalFormat formatClass = new DecimalFormat("###.0");
        if (count < 10000) {
            return "" + count;
        } else if (count <= 100000000) {
            return formatClass.format(count / 10000f) + "万";
        } else {
            return formatClass.format(count / 10000f / 10000f) + "亿";
        }
    }

    public static float roundToTwo(float qualityRate) {
        BigDecimal bg = new BigDecimal(qualityRate);

        return bg.setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    
    /**
     * Math.random() is in [0,1), so the result ranges from 1 to 100000.
     */
    public static int randomCode() {
        double v = (Math.random() * 100000 + 1);
        return (int) v;
    }
}
