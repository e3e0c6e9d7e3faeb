/*
 * Maps one parameter of an action template. Each parameter links to exactly one template and one
 * action class attribute, and it has a name and a data type from the nested enum. It also holds
 * optional constraints and a default value, the editable and isVarMapping flags, and its list of
 * allowed values. The list values own that relation through their param field, so this side only
 * mirrors it. The @Id annotation sits on a field, so JPA uses field access and the getters are not
 * mapped.
 */
package cz.taldatix.tmobile.wintell;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * The persistent class for the ACTION_TEMPLATE_PARAM database table.
 * 
 */
@Entity
@Table(name = "ACTION_TEMPLATE_PARAM")
public class WintellActionTemplateParam implements Serializable {

	private static final long serialVersionUID = -8577527465570915474L;
	/**
	 * Takes each id from SEQ_TEMPLATE_PAR_ID with allocation size 1, so every new row costs one
	 * sequence call.
	 */
	@Id
	@GeneratedValue(generator = "templateParamIdgen")
	@SequenceGenerator(name = "templateParamIdgen", sequenceName = "SEQ_TEMPLATE_PAR_ID", allocationSize = 1)
	private int paramId;
	
	/**
	 * Every parameter must belong to a template, because TEMPLATE_ID is not nullable.
	 */
	@ManyToOne
	@JoinColumns({
	    @JoinColumn(name="TEMPLATE_ID",nullable=false)
	})
	private WintellActionTemplate actionTemplate;
	
	@ManyToOne
	@JoinColumns({
	    @JoinColumn(name="ATTRIBUTE_ID",nullable=false)
	})
	private WintellActionClassAttr attribute;	
	@Column(nullable = false)
	private String name;
	@Column(nullable = false)
	private ParamDataType dataType;
	private String constraints;
	private boolean editable;
	private boolean isVarMapping;
	@Column(length = 4000)
	private String defaultValue;
	
	/**
	 * This is the inverse side, mapped by WintellActionTemplateListValues.param. Adding to this
	 * list alone does not persist the link, and each list value's key must carry this paramId.
	 */
	@OneToMany(mappedBy="param")		
	private List<WintellActionTemplateListValues> possibleValues = new ArrayList<WintellActionTemplateListValues>();
	
	
	/**
	 * The ordinal mapping of dataType ties stored values to the order of these constants.
	 */
	public static enum ParamDataType {STRING, NUMBER, LIST, SELECT, CASE_PARAM};
	
	public int getParamId() {
		return paramId;
	}

	public void setParamId(int paramId) {
		this.paramId = paramId;
	}

	public WintellActionTemplate getActionTemplate() {
		return actionTemplate;
	}

	public void setActionTemplate(WintellActionTemplate actionTemplate) {
		this.actionTemplate = actionTemplate;
	}

	public WintellActionClassAttr getAttribute() {
		return attribute;
	}
	
	public void setAttribute(WintellActionClassAttr attribute) {
		this.attribute = attribute;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public ParamDataType getDataType() {
		return dataType;
	}
	
	public void setDataType(ParamDataType dataType) {
		this.dataType = dataType;
	}

	/**
	 * Gives the enum constant name, such as "LIST", for display. It throws NullPointerException
	 * when dataType has not been set.
	 */
	@Transient
	public String getDataTypeStr() {
		return dataType.toString();
	}

	public String getConstraints() {
		return constraints;
	}
	
	public void setConstraints(String constraints) {
		this.constraints = constraints;
	}
	
	public boolean isEditable() {
		return editable;
	}
	
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	public boolean isVarMapping() {
		return isVarMapping;
	}
	
	public void setVarMapping(boolean isVarMapping) {
		this.isVarMapping = isVarMapping;
	}
	
	public String getDefaultValue() {
		return defaultValue;
	}
	
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	
	/**
	 * Returns the live list, so changes made by the caller change this entity's collection.
	 */
	public List<WintellActionTemplateListValues> getPossibleValues() {
		return possibleValues;
	}
	
	public void setPossibleValues(List<WintellActionTemplateListValues> possibleValues) {
		this.possibleValues = possibleValues;
	}
}
