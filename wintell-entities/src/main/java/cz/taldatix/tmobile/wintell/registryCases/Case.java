/*
 * Maps one row of REGISTRY_CASES to a case that carries a procedure id and a title. Each case
 * points, through not-null foreign keys, to one CaseProcess, one CaseSubject and one
 * CaseSubSubject. The named query ALL_CASES_QUERY returns every such row. Two instances are equal
 * whenever their caseId matches, so they act as one key in hashed sets and maps.
 */
package cz.taldatix.tmobile.wintell.registryCases;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@NamedQueries(@NamedQuery(name="ALL_CASES_QUERY", query="select c from Case c"))
@Table(name="REGISTRY_CASES")
public class Case implements Serializable {

	private static final long serialVersionUID = 1650351146015377414L;
	@Id
	@Column(name="CASE_ID")
	private int caseId;
	@Column(name="PROC_ID")
	private String procedureId;
	@Column(name="TITLE")
	private String title;
	/**
	 * All three relations load lazily, so the referenced row is fetched on first access, and that
	 * access needs the persistence context to still be open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "PROCESS_ID", nullable = false)
	private CaseProcess process;
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "SUBJECT_ID", nullable = false)
	private CaseSubject subject;
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "SUBSUBJECT_ID", nullable = false)
	private CaseSubSubject subsubject;
	
	@Override
	public boolean equals(Object obj){
		if (obj!=null && obj instanceof Case){
			return caseId == ((Case)obj).getCaseId();
		}else return false;
	}
	
	@Override
	public int hashCode(){
		return (Integer.valueOf(caseId)).hashCode();
	}
	
	public int getCaseId() {
		return caseId;
	}
	public void setCaseId(int caseId) {
		this.caseId = caseId;
	}
	public String getProcedureId() {
		return procedureId;
	}
	public void setProcedureId(String procedureId) {
		this.procedureId = procedureId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public CaseProcess getProcess() {
		return process;
	}

	public void setProcess(CaseProcess process) {
		this.process = process;
	}

	public CaseSubject getSubject() {
		return subject;
	}

	public void setSubject(CaseSubject subject) {
		this.subject = subject;
	}

	public CaseSubSubject getSubsubject() {
		return subsubject;
	}

	public void setSubsubject(CaseSubSubject subsubject) {
		this.subsubject = subsubject;
	}
}
