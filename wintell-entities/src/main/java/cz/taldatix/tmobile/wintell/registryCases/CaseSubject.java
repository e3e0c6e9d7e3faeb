/*
 * Maps rows of REGISTRY_CASE_SUBJECT through JPA, pairing a numeric SUBJECT_ID key with its
 * SUBJECT text.
 */
package cz.taldatix.tmobile.wintell.registryCases;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The subject lookup entry of a registered case.
 */
@Entity
@Table(name="REGISTRY_CASE_SUBJECT")
public class CaseSubject implements Serializable {

	private static final long serialVersionUID = 1650351146015377414L;
	@Id
	@Column(name="SUBJECT_ID")
	private int subjectId;
	@Column(name="SUBJECT")
	private String subject;

	@Override
	public boolean equals(Object obj){
		// Identity rests on subjectId alone, so two instances with the same id but different
		// subject text are equal.
		if (obj!=null && obj instanceof CaseSubject){
			return subjectId == ((CaseSubject)obj).getSubjectId();
		}else return false;
	}

	@Override
	public int hashCode(){
		return (Integer.valueOf(subjectId)).hashCode();
	}

	public int getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
}
