/*
 * Represents a point in time as a long seconds part (a_4) plus an int nano part (b_3), both fixed
 * at construction. Apart from the zero constant c_3, instances are built only in g, which returns
 * c_3 when both parts are zero and rejects seconds outside a fixed range; j and ofEpochMilli pass
 * their input through helpers of class c before calling g. Field reads (a, c), support checks (e)
 * and queries (d) answer four ChronoFields directly and hand anything else to the field or query
 * object, while compareTo and f order by seconds, then nanos.
 */
package j$.time;

import j$.time.format.DateTimeFormatter;
import j$.time.temporal.ChronoField;
import j$.time.temporal.ChronoUnit;
import j$.time.temporal.TemporalField;
import j$.time.temporal.TemporalQuery;
import j$.time.temporal.UnsupportedTemporalTypeException;
import j$.time.temporal.ValueRange;
import j$.time.temporal.q;
import j$.time.temporal.r;
import j$.time.temporal.s;

import java.io.Serializable;

public final class Instant
        implements j$.time.temporal.k, Comparable, Serializable {
    /**
     * Shared zero instant; g returns this same object whenever it receives two zero parts.
     */
    public static final Instant c_3 = new Instant(0L, 0);
    /**
     * Seconds part, set from the constructor's epochSecond; the nano part below is set from nano.
     */
    private final long a_4;
    private final int b_3;

    // Builds the minimum and maximum instants; the results are not kept.
    static {
        j(-31557014167219200L, 0L);
        j(31556889864403199L, 999999999L);
    }

    private Instant(long epochSecond, int nano) {
        this.a_4 = epochSecond;
        this.b_3 = nano;
    }

    private static Instant g(long seconds, int nanos) {
        // The OR is zero only if both parts are; seconds 0 with nanos 5 gives 5 and builds a new
        // object.
        if ((nanos | seconds) == 0L) {
            return c_3;
        }
        // Seconds outside the two fixed bounds throw DateTimeException; the nano part is not
        // range-checked here.
        if ((seconds < -31557014167219200L) || (seconds > 31556889864403199L)) {
            throw new DateTimeException("Instant exceeds minimum or maximum instant");
        }
        return new Instant(seconds, nanos);
    }

    public static Instant j(long epochSecond, long nanoAdjustment) {
        return g(c.a(epochSecond, c.c(nanoAdjustment, 1000000000L)), (int) c.b(nanoAdjustment, 1000000000L));
    }

    public static Instant ofEpochMilli(long epochMilli) {
        // The cast to int applies before the multiplication by 1000000, so that product is
        // computed in int arithmetic.
        return g(c.c(epochMilli, 1000L), (int) c.b(epochMilli, 1000L) * 1000000);
    }

    public final long h() {
        return this.a_4;
    }

    public final int i() {
        return this.b_3;
    }

    public OffsetDateTime atOffset(ZoneOffset offset) {
        return OffsetDateTime.g(this, offset);
    }

    public final ValueRange b(TemporalField field) {
        return j$.time.temporal.j.e(this, field);
    }

    public final int a(TemporalField field) {
        if ((field instanceof ChronoField)) {
            // Nano 123456789 gives MICRO_OF_SECOND 123456 and MILLI_OF_SECOND 123;
            // INSTANT_SECONDS, after the g call, and every other ChronoField reach the exception
            // below.
            switch ((ChronoField) field) {
                case NANO_OF_SECOND:
                    return this.b_3;
                case MICRO_OF_SECOND:
                    return this.b_3 / 1000;
                case MILLI_OF_SECOND:
                    return this.b_3 / 1000000;
                case INSTANT_SECONDS:
                    ChronoField.INSTANT_SECONDS.g(this.a_4);
                    break;
                default:
                    break;
            }
            throw new UnsupportedTemporalTypeException("Unsupported field: " + field);
        }
        // Non-ChronoField values come from c and are checked against the range from
        // j$.time.temporal.j.e to fit an int.
        return j$.time.temporal.j.e(this, field).checkValidIntValue(c(field), field);
    }

    public final long c(TemporalField field) {
        if ((field instanceof ChronoField)) {
            int value;
            switch ((ChronoField) field) {
                case NANO_OF_SECOND:
                    value = this.b_3;
                    break;
                case MICRO_OF_SECOND:
                    value = this.b_3 / 1000;
                    break;
                case MILLI_OF_SECOND:
                    value = this.b_3 / 1000000;
                    break;
                // Only this long-valued path yields the seconds part; a throws for
                // INSTANT_SECONDS.
                case INSTANT_SECONDS:
                    return this.a_4;
                default:
                    throw new UnsupportedTemporalTypeException("Unsupported field: " + field);
            }
            return value;
        }
        return field.getFrom(this);
    }

    public final int compareTo(Object otherInstant) {
        Instant other = (Instant) otherInstant;
        int cmp = Long.compare(this.a_4, other.a_4);
        // Equal seconds fall back to the nano difference, e.g. nanos 500 versus 200 give 300.
        return cmp != 0 ? cmp : this.b_3 - other.b_3;
    }

    public final Object d(TemporalQuery query) {
        if (query == j$.time.temporal.o.a) {
            return ChronoUnit.NANOS;
        }
        if ((query == j$.time.temporal.n.a) || (query == j$.time.temporal.m.a) || (query == q.a) || (query == j$.time.temporal.p.a_4) || (query == r.a_4) || (query == s.a_4)) {
            return null;
        }
        return query.queryFrom(this);
    }

    public final boolean e(TemporalField field) {
        if ((field instanceof ChronoField)) {
            // Exactly four ChronoFields are supported; a null field is not a ChronoField and
            // returns false below.
            return (field == ChronoField.INSTANT_SECONDS) || (field == ChronoField.NANO_OF_SECOND) || (field == ChronoField.MICRO_OF_SECOND) || (field == ChronoField.MILLI_OF_SECOND);
        }
        return (field != null) && (field.isSupportedBy(this));
    }

    public final boolean equals(Object otherInstant) {
        if (this == otherInstant) {
            return true;
        }
        if ((otherInstant instanceof Instant)) {
            Instant other = (Instant) otherInstant;
            return (this.a_4 == other.a_4) && (this.b_3 == other.b_3);
        }
        return false;
    }

    /**
     * Same ordering as compareTo, but typed to Instant so no cast is needed.
     */
    public final int f(Instant otherInstant) {
        int cmp = Long.compare(this.a_4, otherInstant.a_4);
        if (cmp != 0) {
            return cmp;
        }
        return this.b_3 - otherInstant.b_3;
    }

    public int hashCode() {
        // The shift binds before the XOR, folding the high half of the seconds onto the low half;
        // seconds 1 and nanos 2 give 1 + 2*51 = 103.
        return (int) (this.a_4 ^ this.a_4 >>> 32) + this.b_3 * 51;
    }

    public long toEpochMilli() {
        long millis;
        int sec;
        // For negative seconds with a nano part, the seconds move up by one and 1000 is taken from
        // the millisecond part; seconds -1 with nanos 500000000 pass 0 to c.d and make sec 500 -
        // 1000 = -500.
        if ((this.a_4 < 0L) && (this.b_3 > 0)) {
            millis = c.d(this.a_4 + 1L);
            sec = this.b_3 / 1000000 - 1000;
        } else {
            millis = c.d(this.a_4);
            sec = this.b_3 / 1000000;
        }
        return c.a(millis, sec);
    }

    public final String toString() {
        return DateTimeFormatter.f.format(this);
    }
}
