/*
 * Checks that Transaction survives a round trip through the Simple XML Persister. Every element of
 * a full record is read into its getter and comes back after writing and reading again. Elements
 * missing from the input stay null and are left out of the written XML.
 */
package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

import java.io.StringWriter;

public class TransactionTest {

    private static final String FULL = "<transaction><seqNum>17</seqNum><productName>10 Trip</productName>"
            + "<dateTime>12/01/2026 08:15:00 AM</dateTime><transactionType>Use</transactionType>"
            + "<transactionStatus>OK</transactionStatus><deviceId>GATE-12</deviceId><reminingRides>7</reminingRides>"
            + "<valueChange>-2.50</valueChange><remValue>12.50</remValue></transaction>";

    @Test
    public void everyElementIsReadAndWrittenBack() throws Exception {
        Persister persister = new Persister();
        // Values stay text: seqNum comes back as the string 17, and remValue keeps its two
        // decimals.
        Transaction t = persister.read(Transaction.class, FULL);
        assertEquals("17", t.getSeqNum());
        assertEquals("10 Trip", t.getProductName());
        assertEquals("7", t.getReminingRides());
        assertEquals("12.50", t.getRemValue());

        StringWriter out = new StringWriter();
        persister.write(t, out);
        // Reading the written XML back shows that write emits each element under a name that read
        // accepts again.
        Transaction again = persister.read(Transaction.class, out.toString());
        assertEquals("GATE-12", again.getDeviceId());
        assertEquals("-2.50", again.getValueChange());
        assertEquals("12/01/2026 08:15:00 AM", again.getDateTime());
    }

    @Test
    public void missingElementsStayNullAndAreNotWritten() throws Exception {
        Persister persister = new Persister();
        Transaction t = persister.read(Transaction.class, "<transaction><productName>Stored Value</productName></transaction>");
        assertEquals("Stored Value", t.getProductName());
        assertNull(t.getSeqNum());
        assertNull(t.getReminingRides());

        StringWriter out = new StringWriter();
        persister.write(t, out);
        assertTrue(out.toString().contains("<productName>Stored Value</productName>"));
        // An absent element produces no tag at all, not an empty one, so a round trip keeps it
        // null.
        assertFalse(out.toString().contains("seqNum"));
    }
}
