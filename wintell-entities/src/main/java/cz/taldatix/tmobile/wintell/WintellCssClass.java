/*
 * Maps one named CSS class definition, keyed by its class id string. The named query allCssClasses
 * loads every row of the table.
 */
package cz.taldatix.tmobile.wintell;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * The persistent class for the REGISTRY_CSS_CLASSES database table.
 *
 */

@Entity
@Table(name = "REGISTRY_CSS_CLASSES")
@NamedQueries({
	@NamedQuery(name="allCssClasses",query="SELECT x FROM WintellCssClass x")
})
public class WintellCssClass implements Serializable {
	
	private static final long serialVersionUID = -7472428994505404749L;

	// No generator is declared, so the caller must set the class id before persisting.
	@Id
	@Column(name = "CSS_CLASS_ID")
	private String cssClassId;
	
	// Holds the definition text, declared up to 9999 characters.
	@Column(name = "CSS_CLASS_DEF", length=9999)
	private String cssClassDef;

	public String getCssClassId() {
		return cssClassId;
	}

	public void setCssClassId(String cssClassId) {
		this.cssClassId = cssClassId;
	}

	public String getCssClassDef() {
		return cssClassDef;
	}

	public void setCssClassDef(String cssClassDef) {
		this.cssClassDef = cssClassDef;
	}

}
