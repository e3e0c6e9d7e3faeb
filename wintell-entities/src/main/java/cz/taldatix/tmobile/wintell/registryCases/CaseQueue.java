/*
 * Maps REGISTRY_CASE_QUEUE, pairing each QUEUE_ID key with the text of one queue.
 */
package cz.taldatix.tmobile.wintell.registryCases;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="REGISTRY_CASE_QUEUE")
public class CaseQueue implements Serializable{

	private static final long serialVersionUID = 1650351146015377414L;
	@Id
	@Column(name="QUEUE_ID")
	private int queueId;
	@Column(name="QUEUE")
	private String queue;
	
	@Override
	public boolean equals(Object obj){
		if (obj!=null && obj instanceof CaseQueue){
			return queueId == ((CaseQueue)obj).getQueueId();
		}else return false;
	}
	
	@Override
	public int hashCode(){
		return (Integer.valueOf(queueId)).hashCode();
	}
	
	
	public int getQueueId() {
		return queueId;
	}
	public void setQueueId(int queueId) {
		this.queueId = queueId;
	}
	public String getQueue() {
		return queue;
	}
	public void setQueue(String queue) {
		this.queue = queue;
	}
}
