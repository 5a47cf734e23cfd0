/*
 * Maps one transaction record to and from XML through the Simple XML framework, with each child
 * element bound to a string field and exposed through plain getters and setters. No parsing or
 * validation happens here, so callers convert and check the values themselves.
 */
package support;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root name binds the class to a transaction element rather than one named after the class.
 */
@Root(name = "transaction")
public class Transaction {

    /**
     * Because required is false, Simple can read XML that lacks this child and leaves the field
     * null. The child's tag defaults to the field name, as with every field below.
     */
    @Element(required = false)
    private String seqNum;//sequnece id

    @Element(required = false)
    private String productName;

    @Element(required = false)
    private String dateTime;

    @Element(required = false)
    private String transactionType;

    @Element(required = false)
    private String transactionStatus;

    @Element(required = false)
    private String deviceId;

    /**
     * The tag is taken from the field as spelled, so renaming the field changes which XML element
     * is read and written.
     */
    @Element(required = false)
    private String reminingRides;

    /**
     * This and remValue stay raw strings, so any numeric sign or format is kept exactly as the XML
     * gave it.
     */
    @Element(required = false)
    private String valueChange;

    @Element(required = false)
    private String remValue;

    public String getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getReminingRides() {
        return reminingRides;
    }

    public void setReminingRides(String reminingRides) {
        this.reminingRides = reminingRides;
    }

    public String getValueChange() {
        return valueChange;
    }

    public void setValueChange(String valueChange) {
        this.valueChange = valueChange;
    }

    public String getRemValue() {
        return remValue;
    }

    public void setRemValue(String remValue) {
        this.remValue = remValue;
    }

}
