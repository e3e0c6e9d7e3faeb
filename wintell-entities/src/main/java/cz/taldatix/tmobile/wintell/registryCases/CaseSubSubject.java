/*
 * Maps REGISTRY_CASE_SUBSUBJECT, a sub-subject with its text and two inverse collections: the
 * steps and the cases that point to it. Both lists are mapped by the many side, so the foreign
 * keys live in the step and case tables and must be changed there to be stored.
 */
package cz.taldatix.tmobile.wintell.registryCases;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name="REGISTRY_CASE_SUBSUBJECT")
public class CaseSubSubject implements Serializable {

	private static final long serialVersionUID = 1650351146015377414L;
	@Id
	@Column(name="SUBSUBJECT_ID")
	private int subsubjectId;
	@Column(name="SUBSUBJECT")
	private String subsubject;
	@OneToMany(mappedBy = "subSubject", fetch = FetchType.LAZY)
	private List<CaseStep> steps = new ArrayList<CaseStep>();
	@OneToMany(mappedBy="subsubject",fetch=FetchType.LAZY)
	private List<Case> cases;
	
	@Override
	public boolean equals(Object obj){
		if (obj!=null && obj instanceof CaseSubSubject){
			return subsubjectId == ((CaseSubSubject)obj).getSubsubjectId();
		}else return false;
	}
	
	@Override
	public int hashCode(){
		return subsubjectId;
	}
	
	public int getSubsubjectId() {
		return subsubjectId;
	}

	public void setSubsubjectId(int subsubjectId) {
		this.subsubjectId = subsubjectId;
	}

	public String getSubsubject() {
		return subsubject;
	}
	public void setSubsubject(String subsubject) {
		this.subsubject = subsubject;
	}
	public List<CaseStep> getSteps() {
		return steps;
	}
	public void setSteps(List<CaseStep> steps) {
		this.steps = steps;
	}

	public List<Case> getCases() {
		return cases;
	}

	public void setCases(List<Case> cases) {
		this.cases = cases;
	}
}
