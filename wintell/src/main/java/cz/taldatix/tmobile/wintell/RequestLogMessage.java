/*
 * Wraps one RequestLog entry in a serializable message. The entry is either the first of a request
 * (position 0, with a given or null request id) or the next entry after an earlier message, in
 * which case it takes that message's request id, the next position and the time gap since it. A
 * message counts as set up once its log id carries a request id, which setUp can assign from an
 * event.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.events.GeneralEvent;

import java.io.Serializable;

public class RequestLogMessage implements Serializable{
	 
	private static final long serialVersionUID = 1717618103364457853L;
	private RequestLog rl;
	
	public RequestLogMessage(RequestLog rl, RequestLogMessage lastLog) {
		// The event on the incoming log is cleared before it is wrapped.
		rl.setEvent(null);
		this.rl = rl;
	}
	
	public RequestLogMessage(Object data, String type, String state, WintellActionContext actionContext){
		this.rl = new RequestLog(null, 0, data, type, state, actionContext);
	}
	
	public RequestLogMessage(RequestLogMessage lastLog, Object data, String type, String state, WintellActionContext actionContext){
		// Continues the previous message's sequence: if lastLog is at position 4, this entry gets
		// position 5 under the same request id.
		int position = lastLog.getPosition() + 1;		
		this.rl = new RequestLog(lastLog.getRequestId(), position, data, type, state, actionContext);
		// The delta is the ms difference from the previous entry, cut to int; for example 1250 -
		// 1000 gives 250.
		this.rl.setDelta((int) (rl.getMs() - lastLog.getMs()));
	}

	public RequestLogMessage(Long requestId, Object data, String type, String state, WintellActionContext actionContext){
		this.rl = new RequestLog(requestId, 0, data, type, state, actionContext);
	}
	
	private Long getMs() {
		return rl.getMs();
	}

	private int getPosition() {
		return rl.getPosition();
	}

	public boolean isSetup() {
		if (rl.getId().getRequestId() != null) {
			return true;
		}
		return false;
	}

	public void setUp(GeneralEvent e, int position) {
		rl.setId(new RequestLog.Id(e.getRequestId(), position));
	}

	public Long getRequestId() {
		return rl.getId().getRequestId();
	}

	public RequestLog getRequestLog() {
		return this.rl;
	}

	public String getRequestLogId() {
		return this.rl.getId().toString();
	}	
}
