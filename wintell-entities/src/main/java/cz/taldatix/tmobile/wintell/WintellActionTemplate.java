/*
 * JPA entity for one ACTION_TEMPLATE row: a named, optionally described template tied to one
 * WintellActionClass through the required ACT_C_TYPE and ACT_C_SUBTYPE columns. It also holds the
 * list of WintellActionTemplateParam rows that point back to it. It only carries state through
 * getters and setters. Because it overrides neither equals nor hashCode, it keeps default object
 * identity.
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

@Entity
@Table(name = "ACTION_TEMPLATE")
public class WintellActionTemplate implements Serializable{

    private static final long serialVersionUID = -8577527465570915474L;
    

    /**
     * Primitive int, so an unsaved template reads as 0 rather than null; values come from
     * SEQ_TEMPLATE_ID one at a time.
     */
    @Id
    @GeneratedValue(generator = "templateIdgen")
    @SequenceGenerator(name = "templateIdgen", sequenceName = "SEQ_TEMPLATE_ID", allocationSize = 1)
    private int templateId;
    
    /**
     * Required column, while description below may hold up to 4000 characters.
     */
    @Column(nullable = false)
    private String name;
    
    @Column(length = 4000)
    private String description;
    
    /**
     * Unlike the join in WintellActionClassAttr, both key columns here are non-null, so every
     * template needs an action class.
     */
    @ManyToOne
    @JoinColumns(value = {@JoinColumn(name = "ACT_C_TYPE", nullable = false),
                          @JoinColumn(name = "ACT_C_SUBTYPE", nullable = false)})
    private WintellActionClass actionClass;
    
    /**
     * Inverse side mapped by the param's actionTemplate field, so adding to this list alone does
     * not link a param to the template in the database.
     */
    @OneToMany(mappedBy = "actionTemplate")
    private List<WintellActionTemplateParam>  templatePamars =  new ArrayList<WintellActionTemplateParam>();

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public WintellActionClass getActionClass() {
        return actionClass;
    }

    public void setActionClass(WintellActionClass actionClass) {
        this.actionClass = actionClass;
    }

    public List<WintellActionTemplateParam>  getTemplatePamars() {
        return templatePamars;
    }

    public void setTemplatePamars(List<WintellActionTemplateParam>  templatePamars) {
        this.templatePamars = templatePamars;
    }

}
