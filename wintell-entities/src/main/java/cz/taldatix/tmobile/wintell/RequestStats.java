/*
 * JPA entity that holds timing measurements and an error code for one request, keyed by the
 * request id. The event relation is mapped onto the same REQUEST_ID column as read-only, so the
 * stored key always comes from requestId. setEvent copies the event's request id into the key,
 * which keeps the two consistent, while setRequestId changes only the key.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.events.GeneralEvent;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/***
 * RequestStats entity keeps times measurements for a single event
 *
 */
@Entity
@Table( name="STATS_REQUEST" )
public class RequestStats implements Serializable 
{
	private static final long	serialVersionUID	= -8085953045874968565L;
	
	/**
	 * Assigned by the caller, either directly or through setEvent, because no generator is
	 * declared.
	 */
	@Id 
	@Column(name="REQUEST_ID" )
	private Long				requestId;
	
	@Column(name="NODEID" )
	private Integer				nodeId;
	
	@Column(name="REQUESTDELIVERYTIME" )
	private Long				requestDeliveryTime;

	@Column(name="GATHERINGDATATIME" )
	private Long				gatheringDataTime;
	
	@Column(name="EVALINBLAZETIME" )
	private Long				evalInBlazeTime;
	
	@Column(name="DECISIONOVERALLTIME" )
	private Long				decisionOverAllTime;
	
	@Column(name="ERR_CODE" )
	private Integer				errCode;

	/**
	 * Neither insertable nor updatable, so writing this field alone never changes REQUEST_ID.
	 */
	@ManyToOne
	@JoinColumn(name = "REQUEST_ID", nullable = false, updatable = false, insertable = false)
	private GeneralEvent event;
	
	/**
	 * Returns a primitive int by unboxing nodeId, so nodeId must be set before this getter is
	 * called.
	 */
	public int getNodeId() {
		return nodeId;
	}

	public void setNodeId(Integer nodeId) {
		this.nodeId = nodeId;
	}

	public Long getRequestId() {
		return requestId;
	}

	public Long getRequestDeliveryTime() {
		return requestDeliveryTime;
	}

	public void setRequestDeliveryTime(Long requestDeliveryTime) {
		this.requestDeliveryTime = requestDeliveryTime;
	}

	public Long getGatheringDataTime() {
		return gatheringDataTime;
	}

	public void setGatheringDataTime(Long gatheringDataTime) {
		this.gatheringDataTime = gatheringDataTime;
	}

	public Long getEvalInBlazeTime() {
		return evalInBlazeTime;
	}

	public void setEvalInBlazeTime(Long evalInBlazeTime) {
		this.evalInBlazeTime = evalInBlazeTime;
	}

	public Long getDecisionOverAllTime() {
		return decisionOverAllTime;
	}

	public void setDecisionOverAllTime(Long decisionOverAllTime) {
		this.decisionOverAllTime = decisionOverAllTime;
	}

	public GeneralEvent getEvent() {
		return event;
	}

	/**
	 * event must be non-null, and its request id overwrites any value set earlier through
	 * setRequestId.
	 */
	public void setEvent(GeneralEvent event) {
		this.event = event;
		this.requestId = event.getRequestId();
	}


	public Integer getErrCode() {
		return errCode;
	}


	public void setErrCode(Integer errCode) {
		this.errCode = errCode;
	}


	/**
	 * Sets the key without changing event; a later setEvent call overwrites this value.
	 */
	public void setRequestId(Long requestId) {
		this.requestId = requestId;
	};
	
}
