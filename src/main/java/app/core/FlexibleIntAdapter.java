/*
 * Gson adapter that reads integers written loosely. It accepts spaces, decimal points and
 * thousands separators in dot or comma form. Null, blank or unparseable input falls back to 0.
 * Writing emits the Integer as a JSON number, or JSON null for a null value.
 */
package app.core;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

public final class FlexibleIntAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader reader) throws IOException {
        Checks.checkNotNullParameter(reader, "reader");
        JsonToken peek = reader.peek();
        // A JSON null is consumed and mapped to 0, so read never yields null.
        if (peek == JsonToken.NULL) {
            reader.nextNull();
            return 0;
        }
        // nextString also accepts JSON number tokens, so 42 and "42" are read the same way.
        String nextString = reader.nextString();
        int i = 0;
        if (nextString != null && !StringsUtil.isBlank(nextString)) {
            String trimmed = StringsUtil.trim(nextString).toString();
            // Inner spaces are removed too, so " 1 234 " becomes "1234".
            String compact = StringsJvm.replace(trimmed, " ", "");
            int dotCount = 0;
            for (int index = 0; index < compact.length(); index++) {
                if (compact.charAt(index) == '.') {
                    dotCount++;
                }
            }
            int commaCount = 0;
            for (int index = 0; index < compact.length(); index++) {
                if (compact.charAt(index) == ',') {
                    commaCount++;
                }
            }
            // The combined count of dots and commas picks the parsing rule. Which separator it is
            // matters only when there is exactly one.
            int separatorCount = dotCount + commaCount;
            if (separatorCount == 0) {
                Integer parsed = StringsJvm.toIntOrNull(compact);
                if (parsed != null) {
                    return parsed;
                }
            } else if (separatorCount == 1) {
                // Splits on whichever separator was found. "1.234" gives parts "1" and "234", read
                // as thousands. "12,5" gives "12" and "5", read as a decimal.
                List parts = StringsUtil.split(compact, new char[]{commaCount == 1 ? ',' : '.'});
                if (parts.size() != 2 || ((String) parts.get(1)).length() != 3) {
                    // A single separator not followed by exactly three digits is read as a decimal point
                    try {
                        // Commas become dots for Double parsing, and the int cast truncates toward
                        // zero: "12,75" gives 12.75 and then 12, and "-0,9" gives 0. Text failing
                        // DoubleSyntax.isValid drops through to return 0.
                        String normalized = StringsJvm.replaceChar(compact, ',', '.');
                        if (DoubleSyntax.isValid(normalized)) {
                            double parseDouble = Double.parseDouble(normalized);
                            return Integer.valueOf((int) parseDouble);
                        }
                    } catch (NumberFormatException unused) {
                    }
                } else {
                    // Three digits after the separator: it is read as a thousands separator
                    String sign = "";
                    // Only the first part can carry the minus sign. Non-digits are stripped from
                    // both parts before StringFormatter.join combines them, so "-1.500" keeps sign
                    // "-" with digits "1" and "500".
                    if (StringsJvm.startsWith((String) parts.get(0), "-", false)) {
                        sign = "-";
                    }
                    String whole = (String) parts.get(0);
                    StringBuilder wholeDigits = new StringBuilder();
                    for (int index = 0; index < whole.length(); index++) {
                        char charAt = whole.charAt(index);
                        if (Character.isDigit(charAt)) {
                            wholeDigits.append(charAt);
                        }
                    }
                    String fraction = (String) parts.get(1);
                    StringBuilder fractionDigits = new StringBuilder();
                    for (int index = 0; index < fraction.length(); index++) {
                        char charAt = fraction.charAt(index);
                        if (Character.isDigit(charAt)) {
                            fractionDigits.append(charAt);
                        }
                    }
                    Integer valueOf = StringsJvm.toIntOrNull(sign + StringFormatter.join(wholeDigits.toString(), fractionDigits.toString()));
                    if (valueOf != null) {
                        return valueOf;
                    }
                }
            } else {
                // Several separators: keep the sign and all digits
                String sign = StringsJvm.startsWith(compact, "-", false) ? "-" : "";
                StringBuilder digits = new StringBuilder();
                for (int index = 0; index < compact.length(); index++) {
                    char charAt = compact.charAt(index);
                    if (Character.isDigit(charAt)) {
                        digits.append(charAt);
                    }
                }
                // For example "1.234.567" keeps the digits 1234567. When toIntOrNull gives null
                // here, the method ends by returning 0.
                Integer parsedDigits = StringsJvm.toIntOrNull(sign + digits.toString());
                if (parsedDigits != null) {
                    return parsedDigits;
                }
            }
        }
        // Reached for blank input and whenever no branch produced a value. i is never changed, so
        // the result here is always 0.
        return Integer.valueOf(i);
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object value) throws IOException {
        Integer number = (Integer) value;
        Checks.checkNotNullParameter(jsonWriter, "writer");
        // A null value is written as JSON null, even though read never produces null.
        if (number == null) {
            jsonWriter.nullValue();
        } else {
            jsonWriter.value(number);
        }
    }
}
