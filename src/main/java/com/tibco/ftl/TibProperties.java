package com.tibco.ftl;

public interface TibProperties {
	
    public boolean exists(String name);
	
	public boolean getBoolean(String name) throws FTLException;
	public double getDouble(String name) throws FTLException;
	public int getInt(String name) throws FTLException;
	public long getLong(String name) throws FTLException;
	public String getString(String name) throws FTLException;
	public Message getMessage(String name) throws FTLException;
	
	public boolean remove(String name) throws FTLException;
	
	/**
	 * Overloads pick the stored type from target's static Java type: set(name, 0) stores an int,
	 * so long properties such as Realm.PROPERTY_LONG_TRUST_TYPE need 0L or the long constants.
	 */
	public void set(String name, boolean target) throws FTLException;
	public void set(String name, double target) throws FTLException;
	public void set(String name, int target) throws FTLException;
	public void set(String name, long target) throws FTLException;
	public void set(String name, String target) throws FTLException;
	public void set(String name, Message target) throws FTLException;
	
	//Destroys all properties and anything being held by this object.
	//Destroying the properties does not alter the state of any object that was created with it as an argument.
	public void destroy();
}
