/*
 * JPA entity for one row of ACTION_CLASS_ATTRS: a named, typed attribute with an optional default
 * value and a value-mapping flag, belonging to one WintellActionClass through its two-column
 * type/subtype key. Three static name lists, filled once in the static initializer, sort attribute
 * names into paired MFF names, MFF value names and plain case attributes. The instance predicates
 * check this entity's name against those lists. Identity for equals and hashCode is the generated
 * attrId alone.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * The named query binds the :name parameter and matches on the name field only, not on the owning
 * action class.
 */
@Entity
@NamedQueries(value = { @NamedQuery(name = "GET_ATTRIBUTE_BY_NAME", query = "SELECT a FROM WintellActionClassAttr a WHERE a.name = :name") })
@Table(name = "ACTION_CLASS_ATTRS")
public class WintellActionClassAttr implements Serializable {

    private static final long serialVersionUID = -766048536700114060L;
    
    
    // Each MFF constant comes paired with a _NAME twin equal to the base name plus
    // MFF_NAME_SUFFIX; each constant's value is the attribute name itself, which is what the
    // predicates below compare against name.
    public static final String MFF_DATE01 = "MFF_DATE01";
    
    public static final String MFF_DATE01_NAME = "MFF_DATE01_NAME";
    
    public static final String MFF_DATE02 = "MFF_DATE02";
    
    public static final String MFF_DATE02_NAME = "MFF_DATE02_NAME";
    
    
    public static final String MFF_NUM01 = "MFF_NUM01";
    
    public static final String MFF_NUM01_NAME  = "MFF_NUM01_NAME";


    public static final String MFF_NUM02 ="MFF_NUM02"; 
    
    public static final String MFF_NUM02_NAME ="MFF_NUM02_NAME"; 
    
    public static final String MFF_NUM03 = "MFF_NUM03";
    
    public static final String MFF_NUM03_NAME = "MFF_NUM03_NAME";
    
    public static final String MFF_NUM04 = "MFF_NUM04";
    
    public static final String MFF_NUM04_NAME = "MFF_NUM04_NAME";

    public static final String MFF_NUM05 = "MFF_NUM05";

    public static final String MFF_NUM05_NAME = "MFF_NUM05_NAME";
    
    public static final String MFF_TEXT01 = "MFF_TEXT01";
    
    public static final String MFF_TEXT01_NAME = "MFF_TEXT01_NAME";
    
    public static final String MFF_TEXT02 = "MFF_TEXT02";
    
    public static final String MFF_TEXT02_NAME = "MFF_TEXT02_NAME";
    
    public static final String MFF_TEXT03 = "MFF_TEXT03";
    
    public static final String MFF_TEXT03_NAME = "MFF_TEXT03_NAME";
    
    public static final String MFF_TEXT04 = "MFF_TEXT04";
    
    public static final String MFF_TEXT04_NAME = "MFF_TEXT04_NAME";
    
    public static final String MFF_TEXT05 = "MFF_TEXT05";
    
    public static final String MFF_TEXT05_NAME = "MFF_TEXT05_NAME";

    public static final String MFF_TEXT06 = "MFF_TEXT06";
    
    public static final String MFF_TEXT06_NAME = "MFF_TEXT06_NAME";

    public static final String MFF_TEXT07 = "MFF_TEXT07";
    
    public static final String MFF_TEXT07_NAME = "MFF_TEXT07_NAME";

    // These six plain names make up CASE_ATTRIBUTES and have no _NAME twin.
    public static final String PROCESS = "PROCESS";
    
    public static final String QUEUE = "QUEUE";
    
    public static final String STEP = "STEP";
    
    public static final String SUBJECT = "SUBJECT";
    
    public static final String SUBSUBJECT = "SUBSUBJECT";
    
    public static final String TITLE = "TITLE";
    
    // Appending it to a base MFF name gives its pair, e.g. MFF_NUM03 followed by _NAME gives
    // MFF_NUM03_NAME.
    public static final String MFF_NAME_SUFFIX = "_NAME";
    
    
    /***
     * 
     * Mff atributes of RTM Case
     * 
     */
    @Transient
    public static final List<String> CASE_MFF_ATTRIBUTES = new ArrayList<String>(28);

    /***
     * 
     * Mff value attibutes of RTM Case
     * 
     */
    @Transient
    public static final List<String> CASE_MFF_VALUE_ATTRIBUTES;
    
    /**
     * 
     * Static attrs of RTM Case
     * 
     */
    @Transient
    public static final List<String> CASE_ATTRIBUTES;



    // Generated from SEQ_ACT_CLASS_ATTR with allocation size 1, so each new id is fetched from the
    // sequence one value at a time; equals and hashCode depend on it being set.
    @Id
    @GeneratedValue(generator = "wintellActionClassId")
    @SequenceGenerator(name = "wintellActionClassId", sequenceName = "SEQ_ACT_CLASS_ATTR", allocationSize = 1)
    @Column(name = "ATTR_ID")
    Integer attrId;

    private String name;

    private String type;

    // Stored in a column of up to 4000 characters.
    @Column(length = 4000)
    private String defaultValue;
    
    // Persisted as a plain boolean column; the accessors drop the is prefix, giving
    // isValueMapping() and setValueMapping().
    private boolean isValueMapping;

    // Joins on both ACT_C_TYPE and ACT_C_SUBTYPE, which together reference the two-part key of
    // WintellActionClass; neither column is declared non-null here.
    @ManyToOne
    @JoinColumns(value = { @JoinColumn(name = "ACT_C_TYPE"), @JoinColumn(name = "ACT_C_SUBTYPE") })
    private WintellActionClass actionClass;

    static {
        // Adds the 14 base and _NAME pairs in order, 28 entries in all, matching the list's
        // initial capacity; runs once when the class is loaded, before any predicate can be
        // called.
        CASE_MFF_ATTRIBUTES.add(MFF_DATE01);
        CASE_MFF_ATTRIBUTES.add(MFF_DATE01_NAME);

        CASE_MFF_ATTRIBUTES.add(MFF_DATE02);
        CASE_MFF_ATTRIBUTES.add(MFF_DATE02_NAME);
        
        
        CASE_MFF_ATTRIBUTES.add(MFF_NUM01);
        CASE_MFF_ATTRIBUTES.add(MFF_NUM01_NAME);

        CASE_MFF_ATTRIBUTES.add(MFF_NUM02);
        CASE_MFF_ATTRIBUTES.add(MFF_NUM02_NAME);

        CASE_MFF_ATTRIBUTES.add(MFF_NUM03);
        CASE_MFF_ATTRIBUTES.add(MFF_NUM03_NAME);

        CASE_MFF_ATTRIBUTES.add(MFF_NUM04);
        CASE_MFF_ATTRIBUTES.add(MFF_NUM04_NAME);

        CASE_MFF_ATTRIBUTES.add(MFF_NUM05);
        CASE_MFF_ATTRIBUTES.add(MFF_NUM05_NAME);


        
        CASE_MFF_ATTRIBUTES.add(MFF_TEXT01);
        CASE_MFF_ATTRIBUTES.add(MFF_TEXT01_NAME);

        CASE_MFF_ATTRIBUTES.add(MFF_TEXT02);
        CASE_MFF_ATTRIBUTES.add(MFF_TEXT02_NAME);

        CASE_MFF_ATTRIBUTES.add(MFF_TEXT03);
        CASE_MFF_ATTRIBUTES.add(MFF_TEXT03_NAME);

        CASE_MFF_ATTRIBUTES.add(MFF_TEXT04);
        CASE_MFF_ATTRIBUTES.add(MFF_TEXT04_NAME);

        CASE_MFF_ATTRIBUTES.add(MFF_TEXT05);
        CASE_MFF_ATTRIBUTES.add(MFF_TEXT05_NAME);


        CASE_MFF_ATTRIBUTES.add(MFF_TEXT06);
        CASE_MFF_ATTRIBUTES.add(MFF_TEXT06_NAME);
        
        
        CASE_MFF_ATTRIBUTES.add(MFF_TEXT07);
        CASE_MFF_ATTRIBUTES.add(MFF_TEXT07_NAME);



        // Holds only the 14 base names without their _NAME twins, so MFF_TEXT02_NAME is an MFF
        // attribute but not an MFF value attribute.
        CASE_MFF_VALUE_ATTRIBUTES = new ArrayList<String>(14);
        CASE_MFF_VALUE_ATTRIBUTES.add(MFF_DATE01);
        CASE_MFF_VALUE_ATTRIBUTES.add(MFF_DATE02);
        CASE_MFF_VALUE_ATTRIBUTES.add(MFF_NUM01);
        CASE_MFF_VALUE_ATTRIBUTES.add(MFF_NUM02);
        CASE_MFF_VALUE_ATTRIBUTES.add(MFF_NUM03);
        CASE_MFF_VALUE_ATTRIBUTES.add(MFF_NUM04);
        CASE_MFF_VALUE_ATTRIBUTES.add(MFF_NUM05);

        CASE_MFF_VALUE_ATTRIBUTES.add(MFF_TEXT01);
        CASE_MFF_VALUE_ATTRIBUTES.add(MFF_TEXT02);
        CASE_MFF_VALUE_ATTRIBUTES.add(MFF_TEXT03);
        CASE_MFF_VALUE_ATTRIBUTES.add(MFF_TEXT04);
        CASE_MFF_VALUE_ATTRIBUTES.add(MFF_TEXT05);
        CASE_MFF_VALUE_ATTRIBUTES.add(MFF_TEXT06);
        CASE_MFF_VALUE_ATTRIBUTES.add(MFF_TEXT07);

        
        // The list ends with six entries, and this order is the order seen when iterating it.
        CASE_ATTRIBUTES = new ArrayList<String>(5);
        CASE_ATTRIBUTES.add(PROCESS);
        CASE_ATTRIBUTES.add(SUBJECT);
        CASE_ATTRIBUTES.add(SUBSUBJECT);
        CASE_ATTRIBUTES.add(STEP);
        CASE_ATTRIBUTES.add(QUEUE);
        CASE_ATTRIBUTES.add(TITLE);

        
    }
    
    // Returns false when name is null, since none of the lists hold null; matches both base and
    // _NAME forms, e.g. MFF_DATE02_NAME gives true.
    @Transient
    public boolean isCaseMffAttribute (){
        return CASE_MFF_ATTRIBUTES.contains(name);
    }
    
    
    // True only for the 14 value names, e.g. MFF_NUM05 gives true but MFF_NUM05_NAME gives false.
    public boolean isCaseMffValueAttribute(){
        return CASE_MFF_VALUE_ATTRIBUTES.contains(name);
    }
    
    // Tests membership among the six plain case names; String comparison is case-sensitive, so
    // title in lower case gives false.
    @Transient
    public boolean isCaseDefAttribute (){
        return CASE_ATTRIBUTES.contains(name);
    }
    
    // For example, TITLE passes the first test, MFF_TEXT07_NAME passes the second, and MFF_NUM06
    // passes neither.
    @Transient
    public boolean isCaseOrMffAttribute () {
        return isCaseDefAttribute () || isCaseMffAttribute ();
    }
    
    
    // Two instances are equal when their attrIds are equal, whatever their other fields; attrId
    // must already be assigned, since it is dereferenced without a null check.
    @Override
    @Transient
    public boolean equals(Object o) {
        if (o != null && (o instanceof WintellActionClassAttr)) {
            WintellActionClassAttr that = (WintellActionClassAttr) o;
            return this.attrId.equals(that.attrId);
        } else {
            return false;
        }
    }

    // Hashes only attrId, matching equals, so the hash changes if attrId is assigned after the
    // object is placed in a hash-based collection.
    @Override
    @Transient
    public int hashCode() {
        return this.attrId.hashCode();
    }

    // Unboxes attrId to int, so the id must be set before this is called.
    public int getAttrId() {
        return attrId;
    }

    // Overloaded by setAttrId(Integer) at the end of the class; an int argument selects this one
    // and is boxed on assignment.
    public void setAttrId(int attrId) {
        this.attrId = attrId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public WintellActionClass getActionClass() {
        return actionClass;
    }

    public void setActionClass(WintellActionClass actionClass) {
        this.actionClass = actionClass;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isValueMapping() {
        return isValueMapping;
    }

    public void setValueMapping(boolean isValueMapping) {
        this.isValueMapping = isValueMapping;
    }

    // Accepts null, which leaves the entity without an id until persisting assigns a generated
    // one.
    public void setAttrId(Integer attrId) {
        this.attrId = attrId;
    }

}
