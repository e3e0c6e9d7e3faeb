/*
 * Maps REGISTRY_CASE_STEP, where each step has an id, a text and a required link to the
 * CaseSubSubject it belongs to. This side owns that link: the SUBSUBJECT_ID column is written from
 * subSubject, and CaseSubSubject.steps only mirrors it.
 */
package cz.taldatix.tmobile.wintell.registryCases;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name="REGISTRY_CASE_STEP")
public class CaseStep implements Serializable{

	private static final long serialVersionUID = 1650351146015377414L;
	@Id
	@Column(name="STEP_ID")
	private int stepId;
	@Column(name="STEP")
	private String step;
	/**
	 * Loaded lazily, so the parent is fetched on first access, which needs an open persistence
	 * context.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "SUBSUBJECT_ID", nullable = false)
	private CaseSubSubject subSubject;
	
	@Override
	public boolean equals(Object obj){
		if (obj!=null && obj instanceof CaseStep){
			return stepId == ((CaseStep)obj).getStepId();
		}else return false;
	}
	
	@Override
	public int hashCode(){
		return (Integer.valueOf(stepId)).hashCode();
	}
	
	public int getStepId() {
		return stepId;
	}
	public void setStepId(int stepId) {
		this.stepId = stepId;
	}
	public String getStep() {
		return step;
	}
	public void setStep(String step) {
		this.step = step;
	}
	public CaseSubSubject getSubSubject() {
		return subSubject;
	}
	public void setSubSubject(CaseSubSubject subSubject) {
		this.subSubject = subSubject;
	}
}
