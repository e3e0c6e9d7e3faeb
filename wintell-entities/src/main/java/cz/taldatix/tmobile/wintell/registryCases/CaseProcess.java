/*
 * Maps REGISTRY_CASE_PROCESS, a lookup of process ids and their descriptions that Case rows
 * reference through PROCESS_ID.
 */
package cz.taldatix.tmobile.wintell.registryCases;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="REGISTRY_CASE_PROCESS")
public class CaseProcess implements Serializable{

	private static final long serialVersionUID = 1650351146015377414L;
	@Id
	@Column(name="CP_ID")
	private int processId;
	@Column(name="CP_DESC")
	private String process;
	
	@Override
	public boolean equals(Object obj){
		if (obj!=null && obj instanceof CaseProcess){
			return processId == ((CaseProcess)obj).getProcessId();
		}else return false;
	}
	
	@Override
	public int hashCode(){
		return (Integer.valueOf(processId)).hashCode();
	}
	
	public int getProcessId() {
		return processId;
	}
	public void setProcessId(int processId) {
		this.processId = processId;
	}
	public String getProcess() {
		return process;
	}
	public void setProcess(String process) {
		this.process = process;
	}
}
