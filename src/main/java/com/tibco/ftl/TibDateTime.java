package com.tibco.ftl;

import com.tibco.ftl.exceptions.FTLInvalidArgumentException;
import com.tibco.ftl.exceptions.FTLOutOfRangeException;

import java.util.Date;

public class TibDateTime implements Comparable<Object> {

    /**
     * Unit factors: milliseconds per second, nanoseconds per millisecond, nanoseconds per second.
     */
    private static final long ONE_THOUSAND = 1000L;
    private static final long ONE_MILLION = 1000000L;
    private static final long ONE_BILLION = 1000000000L;
    /**
     * Long.MIN_VALUE / 1000 and Long.MAX_VALUE / 1000, the widest sec for which sec * 1000 still
     * fits in a long.
     */
    private static final long MIN_JAVA_SECONDS = -9223372036854775L;
    private static final long MAX_JAVA_SECONDS = 9223372036854775L;

    /** seconds since the epoch */
    private long sec = 0L; //java long

    /* nanosecond part of date-time (0 to 999,999,999) */
    private long nsec = 0L;

    /**
     * Starts at the epoch, with sec 0 and nsec 0.
     */
    public TibDateTime() {

    }

    /**
     * Sets this object to the specified second and nanosecond values.
     *
     * @param sec
     *            The number of seconds since the UNIX epoch.
     * @param nsec
     *            The number of nanoseconds in the date/time.
     *
     * @return void
     *
     * @throws FTLInvalidArgumentException
     *             if the nanosecond value is less than zero or greater than
     *             999999999.
     */
    public void set(long sec, long nsec) throws FTLInvalidArgumentException {

        // Checked before either field is written, so a rejected call leaves the object unchanged;
        // sec itself is not range-checked here.
        if (nsec < 0L || nsec > 999999999L) {
            throw new FTLInvalidArgumentException("Invalid nanosecond value");
        }

        this.sec = sec;
        this.nsec = nsec;

    }

    /**
     * Sets this object to the specified value in milliseconds, assumed to be
     * offset from the UNIX epoch.
     *
     * @param millis
     *            The number of milliseconds since the UNIX epoch.
     *
     * @return void
     */
    public void setFromMillis(long millis) {

        // timeInMillis = (sec * 1000) + (nsec/1000000);

        // this needs to handle negative values correctly.
        // e.g.,
        // if millis == -1000
        // then sec == -1 && nsec == 0
        //
        // if millis == -1
        // then sec == -1 && nsec == 999,000,000
        //
        this.sec = millis / ONE_THOUSAND; // seconds

        // Java's % keeps the dividend's sign, so a negative millis gives a negative remainder
        // here.
        long remainder = millis % ONE_THOUSAND;
        this.nsec = remainder * ONE_MILLION; // nanoseconds

        // Borrow a second to bring nsec back into 0..999,999,999: millis -1500 gives sec -1, nsec
        // -500,000,000, then sec -2, nsec 500,000,000.
        if (millis < 0 && this.nsec != 0) {
            // need to correct negative numbers
            this.sec--; // one less second
            this.nsec += ONE_BILLION; // addition since nsec is negative
        }
    }

    /**
     * Sets this object to the specified Date value, causes a loss of up to
     * nanosecond precision.
     *
     * @param date Date to be set
     *
     * @return void
     */
    public void setFromDate(Date date) {
        // A null date throws NullPointerException; the stored nsec is always a whole number of
        // milliseconds.
        long millis = date.getTime(); //get millis since 1/1/1970
        this.setFromMillis(millis);
    }

    /**
     * Returns the value of the second of this time.
     *
     * @return the value of the second, in defined units
     *
     */
    public long getSeconds() {
        return this.sec;
    }

    /**
     * Returns the value of the nanoseconds of this time.
     *
     * @return the value of the nanoseconds.
     *
     */
    public long getNanoseconds() {
        return this.nsec;
    }

    /**
     * Returns the value of this time as milliseconds, assumed to be offset from
     * the UNIX epoch, which would cause a loss of up to nanosecond precision.
     *
     * @return The number of milliseconds since the UNIX epoch.
     *
     * @throws FTLOutOfRangeException throws an exception if the time line cannot represent this time
     */
    public long toMillis() throws FTLOutOfRangeException {
        // timeInMillis = (TivSeconds * 1000) + (TivNanoseconds/ONE_MILLION);
        // We need to check if the sec portion of the time is out of range first.
        // If it is, we should throw an exception
        // If not, then we are ok
        if (sec > MAX_JAVA_SECONDS || sec < MIN_JAVA_SECONDS) {
            throw new FTLOutOfRangeException();
        }
        // nsec is never negative, so the division floors: sec -1, nsec 999,000,000 gives -1000 +
        // 999 = -1.
        return (this.sec * ONE_THOUSAND) + (this.nsec / ONE_MILLION);
    }

    /**
     * Returns the value of this time as a Date, causing a loss of up to
     * nanosecond precision.
     *
     * @return the Date value
     *
     * @throws FTLOutOfRangeException if the time line cannot represent this time
     */
    public Date toDate() throws FTLOutOfRangeException {
        // We need to check if the sec portion of the time is out of range first.
        // If it is, we should throw an exception
        // If not, then we are ok
        if (sec > MAX_JAVA_SECONDS || sec < MIN_JAVA_SECONDS) {
            throw new FTLOutOfRangeException();
        }

        long millis = (this.sec * ONE_THOUSAND) + (this.nsec / ONE_MILLION); // convert to millis
        return new Date(millis);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The casts keep only the low 32 bits, so distinct values may collide, but equal objects
        // still hash alike.
        result = prime * result + (int) sec;
        result = prime * result + (int) nsec;
        return result;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // Exact class match, so a subclass instance never equals a plain TibDateTime.
        if (this.getClass() != obj.getClass()) {
            return false;
        }

        TibDateTime other = (TibDateTime) obj;

        if (this.sec != other.sec) {
            return false;
        }

        if (this.nsec != other.nsec) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{sec=");
        builder.append(this.sec);
        builder.append(", nsec=");
        builder.append(this.nsec);
        builder.append("}");
        return builder.toString();
    }

    @Override
    public int compareTo(Object obj) {

        if (this == obj) {
            return 0;
        }

        // Unchecked cast: a non-TibDateTime argument throws ClassCastException and null throws
        // NullPointerException.
        TibDateTime other = (TibDateTime) obj;

        // Seconds first, nanoseconds only as a tie-break, which keeps the ordering consistent with
        // equals.
        if (this.sec < other.sec) {
            return -1; // less than
        } else if (this.sec > other.sec) {
            return 1; // greater than
        } else if (this.nsec < other.nsec) {
            return -1; // less than
        } else if (this.nsec > other.nsec) {
            return 1; // greater than
        } else {
            return 0; // equal
        }

    }

}
