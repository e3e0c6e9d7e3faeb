/*
 * Measures how long each phase of one request takes and queues per-request event logs, then ships
 * both to a JMS queue when the request ends. startRequest opens the ALL timer, and
 * startState/stopState pairs add the elapsed milliseconds for each RequestState into the inherited
 * timeDeltas map. logEvent chains RequestLogMessage objects into logMessages. stopRequest closes
 * ALL, reports timers left open and writes a REQ_STATS info line. It then sends stats (when
 * doStats) and the queued logs (when doLog) through sendMessage, which looks up a sender by JNDI
 * on each attempt and retries. The timers, flags-to-send switches and the log queue are transient,
 * so only the inherited flags and deltas are serialized.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.events.GeneralEvent;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class WintellStats extends WintellStatsMessage implements Serializable{

	private static final long serialVersionUID = 4333931521289493706L;
	
/**
 * Keys for both the open timers and the accumulated durations; ALL spans the whole request, and
 * DELIVERY_TIME is written directly by setRequestSendTime instead of being timed with
 * startState/stopState.
 */
public	enum RequestState {
		
		DELIVERY_TIME,
		EVALUATING_IN_BLAZE,
		GATHERING_DATA,
		RENDERING_RESPONSE,	
		JMS_SEND_STATS,
		JMS_SEND_LOGS,
		HISTORY_SEARCHING,
		HANDLE_ACTIONS,
		
		DB_FLUSH,
		
		/*state for the whole request*/
		ALL, 
	}
	
	private static final WintellLogger log=WintellLogger.getLogger(WintellStats.class);

	/**
	 * Pairs a queued log message with the JMS correlation id that sendLog builds as
	 * "<subproject>:R:<requestId>".
	 */
	static class LogMessage {
		public RequestLogMessage m;
		public String corelationId;
		LogMessage(RequestLogMessage m,String corelationId) { 
			this.m=m;
			this.corelationId=corelationId;
		}
	}
	
	/**
	 * Becomes true once sendLog queues any message; it is changed back only through setLogSend.
	 */
	private transient boolean logSend=false;

	private transient RequestLogMessage lastLog=null;
	
	/*transient fields*/
	protected transient HashMap<RequestState,Long> timeStamps=new HashMap<RequestState,Long>();
	/**
	 * Queue filled by sendLog and flushed, then emptied, by stopRequest; timeStamps above holds
	 * the start time in ms of each state that is currently open, and an entry is removed when its
	 * state stops.
	 */
	protected transient List<LogMessage> logMessages= new ArrayList<LogMessage>();
	
	private transient boolean doLog=false; //true => send the event logs
    private transient boolean doStats=false; //true => send the statistics

	public WintellStats() { 
		this.doLog = false;
		this.doStats = false;
	}

	/**
	 * Stores the channel as flag CH and the jvmRoute system property as flag NODE; an unset
	 * property stores null, which getNodeId then reports as null, and any exception while reading
	 * it is swallowed so construction does not fail.
	 */
	public WintellStats (String source, boolean doLog, boolean doStats) { 
		flagsPut("CH", source);
		this.doLog = doLog;
		this.doStats = doStats;
		try{
			flagsPut("NODE", System.getProperty("jvmRoute")); 
		}catch (Exception e){
			
		}
		
	}
	
   /**
    * Turns off both sending paths for the rest of the request; timers still run, and stopRequest
    * still writes the REQ_STATS info line.
    */
   public void failStatsAndLogs() {
	   this.doStats = false;
	   this.doLog = false;
   }
   
	/**
	 * Must be called while ALL is open, since it reads ALL's start time: a request started at
	 * 10500 ms that was sent at 10200 ms gets DELIVERY_TIME 300; with ALL not open the missing
	 * entry cannot be unboxed and the call throws.
	 */
	public void setRequestSendTime(Date time) {
		Long deliveryTime=timeStamps.get(RequestState.ALL)-time.getTime();
		timeDeltasPut(RequestState.DELIVERY_TIME, deliveryTime);
	}
	
	public void startRequest(WintellActionContext ctx) { 
		startState(RequestState.ALL, ctx);
	    if(doLog){
	    	// The START message is not set up yet; the first logEvent sets it up from its event
	    	// and queues it ahead of the event's own message.
	    	lastLog=new RequestLogMessage(this.getFlag("CH"),"REQUEST","START",ctx);
	    }
	}
	
	public void addFlag(String key, String value) {
		flagsPut(key, value);
	}
	
	/**
	 * The STOP event is logged before ALL is stopped, so its JMS_SEND_LOGS time falls inside the
	 * request; if logging is on but no START message exists, the method returns at once, leaving
	 * ALL open and sending nothing.
	 */
	public void stopRequest(WintellActionContext ctx,boolean isEventRequest) { 
        if(doLog&&isEventRequest){
        	if(lastLog==null){
        		log.error(ctx,"stopRequest() called, but lastLog=null");
        		return;
        	}
        	logEvent(null,this.getFlag("CH"),"REQUEST","STOP",ctx);
        }
		stopState(RequestState.ALL, ctx);
		// Any timer still open here was never stopped; it is reported and dropped, so its running
		// time is not added to the durations.
		if (!timeStamps.isEmpty()) {
			for (RequestState stx : timeStamps.keySet()) {
				log.error(ctx, "force deactivation of state=" + stx + " in the stopRequest()");
			}
			timeStamps.clear();
		}
		// Produces a line such as REQ_STATS|CH:x,R:17|ALL=120,GATHERING_DATA=40, with flags and
		// durations in map iteration order.
		if (log.isInfoEnabled()) {
			String flgsInfo="";
			for(Map.Entry<String, String> fx :flagsEntrySet()){
				if(!flgsInfo.equals("")){
					flgsInfo+=",";
				}
				flgsInfo+=fx.getKey()+":"+fx.getValue();
			}
			String statInfo="";
			for(Map.Entry<RequestState, Long> stDelta :timeDeltasEntrySet()){
				if(!statInfo.equals("")){
					statInfo+=",";
				}
				statInfo+=stDelta.getKey()+"="+stDelta.getValue();
			}		
			log.info(ctx, "REQ_STATS|"+flgsInfo+"|"+statInfo);
		}
		// sendStats moves flags and durations into a new message, clearing them here, only when
		// flag R is present; with stats off they are cleared directly instead.
		if (doStats) {
			sendStats(ctx);
		} else {
			clear();
		}
		if(doLog){
			// Messages go out in queue order; an exception escaping sendMessage ends the loop,
			// leaving later messages unsent, and the queue is emptied below in every case.
			for(LogMessage mx:this.logMessages){
				try {
					sendMessage(ctx, mx.m, mx.corelationId);
				}catch(Exception e){ 
					log.error(ctx, "Caught exception while sending REQUEST log"+", corelationId="+mx.corelationId);
					break;
				}
			}

		}
		this.logMessages.clear();
	}

	/*
	 *  State handling
	 */
	
	public void startState(RequestState state, WintellActionContext ctx) { 
		// A state cannot be restarted while open; the second start is ignored, so the original
		// start time stands.
		if (timeStamps.containsKey(state)) {
			log.error(ctx, "startState("+ state+ ") called, but state is just activated");
			return;
		}
		if (log.isDebugEnabled()) {
			log.debug(ctx,"startState(" + state + ") at : " + new Date());
		}
		timeStamps.put(state, (new Date()).getTime());
	}

	/**
	 * Adds this run's elapsed time to any earlier total for the state, so a state timed twice for
	 * 30 ms and 20 ms ends at 50; stopping a state that is not open only logs an error.
	 */
	public void stopState(RequestState state, WintellActionContext ctx) { 
		long ts = (new Date()).getTime();
		Long oldTs = timeStamps.get(state);
		if (oldTs == null) {
			log.error(ctx, "stopState(" + state + ") called, but state was not actived");
			return;
		}
		long delta = ts - oldTs;
		Long oldDelta = getTime(state);
		if (oldDelta != null) {
			delta += oldDelta;
		}
		timeDeltasPut(state, delta);
		timeStamps.remove(state);
		if (log.isDebugEnabled()) {
			log.debug(ctx, "stopState(" + state + "): delta += " + delta);
		}
	}
    //queue event logs, they are sent to the jms queue in stopRequest()
	public void logEvent(GeneralEvent e,Object data ,String type,String state,WintellActionContext ctx){
		// Time spent here is recorded under JMS_SEND_LOGS, and the finally block stops that timer
		// even on the early return below.
		if(!doLog){
			return;
		}
		startState(RequestState.JMS_SEND_LOGS,ctx);
		try{
		  Long requestId=null;
		  // Without an event, the request id has to come from the previous message, which must
		  // exist and be set up.
		  if(e==null){
			  if(lastLog==null || !lastLog.isSetup()){
			    	  log.error(ctx,"(e == null && (lastLog == null || !lastLog.isSetup()))");
				    return;
			  }
			  requestId=lastLog.getRequestId();
		  }else{
			  requestId=e.getRequestId();
		  }
		  if(log.isDebugEnabled()){
			  log.debug(ctx, "\t\tlogEvent:"+requestId+":"+state+":"+type);
		  }
		  RequestLogMessage nextLog=null;
		  // Messages form a chain: a pending START message is first set up from the event (with 0
		  // as second argument) and queued, then each new message is built from lastLog and
		  // becomes the new lastLog; with no previous message, the new one starts from the request
		  // id alone.
		  if(lastLog!=null){
			  if(!lastLog.isSetup()){
				     lastLog.setUp(e,0);
				     sendLog(lastLog, ctx);
			  }
			  nextLog=new RequestLogMessage(lastLog,data,type,state,ctx);
		  }else{
			   nextLog=new RequestLogMessage(requestId,data,type,state,ctx);
		  }
	       sendLog(nextLog, ctx);
	  	    lastLog=nextLog;	
		}finally{
		   stopState(RequestState.JMS_SEND_LOGS,ctx);
		}
	}
	
	
	/**
	 * Only queues the message; actual sending happens in stopRequest, under the correlation id
	 * "<subproject>:R:<requestId>".
	 */
	public void sendLog(RequestLogMessage m, WintellActionContext ctx){
		if (log.isDebugEnabled()) {
			log.debug(ctx, "sendingMessage:"+m.getRequestLogId());
		}
		logSend=true;
		this.logMessages.add(new LogMessage(m,ctx.getSubproject().toString()+":R:"+m.getRequestId()));
		
	}
	
	/**
	 * Stats go out only when flag R is set, under a correlation id such as "<subproject>:R:42";
	 * building the WintellStatsMessage takes over this object's maps and clears them, and send
	 * errors are logged, not rethrown.
	 */
	public void sendStats(WintellActionContext ctx) {
		String reqId=ctx.getSubproject().toString();
		if (!containsFlag("R")) {
			return;
		} 
		reqId+=":R:"+getFlag("R");
		if (log.isDebugEnabled()) {
			log.debug(ctx, "sendingStats:"+reqId);
		}
		try {
		sendMessage(ctx, new WintellStatsMessage(this),reqId);
		} catch(Exception e) { 
			log.error(ctx, "Caught exception while sending REQUEST stats", e);
		}
	}

	public boolean isLogSend() {
		return logSend;
	}

	public void setLogSend(boolean logSend) {
		this.logSend = logSend;
	}

	 /**
	  * A fresh JNDI lookup on every call; the InitialContext is closed in finally whether the
	  * lookup succeeds or fails.
	  */
	 private IWintellJmsSender newStatsSender() throws NamingException { 
		  InitialContext context = new InitialContext();
		  try {
			  return (IWintellJmsSender) context.lookup("java:app/wintell.jar/wintellJmsSender");
		  } finally {
			  context.close();
		  }
        }
	  
	/**
	 * Makes up to five attempts against "monitoringQueue", each with a new sender lookup and no
	 * pause between them; after the fifth failure it logs the message as an error and returns
	 * normally, so callers see no exception from failed sends.
	 */
	private void sendMessage(WintellActionContext ctx, Serializable m, String jmsCorrelationID) throws Exception { 
		int retryCount=5;
		while(retryCount>0){
			if (log.isDebugEnabled()) {
				log.debug(ctx, "sendMessage(jmsCorrelationID="+jmsCorrelationID+ ",before retryCount="+retryCount+"x)");
			}
			try { 
				  IWintellJmsSender sender = newStatsSender();
				  sender.sendMessage("monitoringQueue", m, jmsCorrelationID);
				  return;
			} catch (Exception e ){ 
				log.warn(ctx, "sendMessage(jmsCorrelationID="+jmsCorrelationID+ ",try to retry "+retryCount+ "x) "+e);
			}
			retryCount--;
		}
		log.error(ctx, "sendMessage(jmsCorrelationID="+jmsCorrelationID+ "): "+m.toString());
	} 

	public void setDoLog(boolean enabled){ 
		this.doLog = enabled;
	}
	
	/**
	 * Adds the source's durations to this object's, e.g. source ALL=40 plus own ALL=100 gives 140;
	 * flags are not merged, and the source's flags and durations are cleared afterwards.
	 */
	public void merge(WintellStats source) { 
		for (Map.Entry<RequestState, Long> e : source.getTimeDeltas().entrySet()) {
		   long val = source.getTime(e.getKey());		
		   if (this.getTime(e.getKey()) != null) {
		       val += this.getTime(e.getKey());
		   }
		   timeDeltasPut(e.getKey(), val); 
        }
		source.clear();
	}
	
}
