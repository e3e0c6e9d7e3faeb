package cz.taldatix.tmobile.wintell.ags.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element "params" of type SMServiceChangeParams, holding one param element per list entry.
 */
@XmlRootElement(name = "params", namespace = "")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SMServiceChangeParams", propOrder = { "param" })
public class Params implements Serializable {

	private static final long serialVersionUID = 5099947391601369151L;
	
	
	// Creates the list up front, so a new instance holds an empty list rather than null.
	public Params() {
		getParam();
	}

	protected List<Param> param;

	/**
	 * Gets the value of the param property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getParam().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Param }
	 * 
	 * 
	 */
	public List<Param> getParam() {
		if (param == null) {
			param = new ArrayList<Param>();
		}
		return this.param;
	}
	
	public void addParam(Param aParam) {
		this.getParam().add(aParam);
	}
	
	@Override
	public String toString() {
		// Two entries with ids 1 and 2 and values "a" and "b" produce "[1]=a,[2]=b". An empty list
		// produces "".
		String ret = "";
		for (Param p : this.getParam()) {
			if (!ret.equals("")) ret += ",";
			ret += "[" + p.paramId +"]=" + p.getParamValue();
		}
		return ret;
	}
	
	public void setParam(List<Param> param) {
		this.param = param;
	}
}
