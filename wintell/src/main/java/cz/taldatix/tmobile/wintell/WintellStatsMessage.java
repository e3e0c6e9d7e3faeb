/*
 * Serializable holder of a request's two maps: per-state durations in milliseconds and string
 * flags such as CH, NODE, R and ERR_CODE. Numeric flags are stored as strings and parsed on read,
 * so a missing key and an unparsable value both give null. The copy constructor takes over the
 * other object's maps and gives that object fresh empty ones, so data moves rather than being
 * shared.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.WintellStats.RequestState;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WintellStatsMessage implements Serializable {
	private static final long serialVersionUID = 652907298860868772L;

	/*state ids to milliseconds*/
	private HashMap<RequestState,Long> timeDeltas=null; 
	
	/*request params: CH, NODE, R (request id), ERR_CODE, etc...*/
	private HashMap<String, String> flags=null;
	
	WintellStatsMessage() { 
		 clear();
	}

	WintellStatsMessage(WintellStatsMessage old) { 
		this.flags = old.getFlags();
		this.timeDeltas = old.getTimeDeltas();
		old.clear();
	}
	
	public HashMap<RequestState, Long> getTimeDeltas() {
		return timeDeltas;
	}

	public HashMap<String, String> getFlags() {
		return flags;
	}
	
	public void flagsPut(String key, String value) { 
		flags.put(key,value);
	}
	
	public String getFlag(String flag) { 
		return flags.get(flag);
	}
	
	public boolean containsFlag(String flag) { 
		return flags.containsKey(flag);
	}
	
	public void timeDeltasPut(RequestState state, Long delta) { 
		timeDeltas.put(state, delta);
	}
	
	public Long getTime(RequestState state) { 
		return timeDeltas.get(state);
	}
	
	public Set<Map.Entry<RequestState, Long>> timeDeltasEntrySet() { 
		return timeDeltas.entrySet();
	}
	
	public Set<Map.Entry<String, String>> flagsEntrySet() { 
		return flags.entrySet();
	}
	
	public Integer getNodeId() { 
		try { 
		  return Integer.parseInt(flags.get("NODE"));
		} catch (Exception e) {}
		return null;
	}

	public void setErrCode(Integer errCode) {
		flagsPut("ERR_CODE", errCode.toString());
	}

	/**
	 * A non-numeric ERR_CODE counts as unset here and is overwritten with 0; a numeric one is
	 * kept.
	 */
	public void setErrCodeOK() {
		if (this.getErrCode()!= null) return; /*if is already set, leave it*/
		setErrCode(0); /*OK*/
	}
	
	public Integer getErrCode() { 
		try { 
		  return Integer.parseInt(flags.get("ERR_CODE"));
		} catch (Exception e) {}
		return null;
	}
	
	public Long getRequestId() { 
		try { 
		  return Long.parseLong(flags.get("R"));
		} catch (Exception e) {}
		return null;
	}

	/**
	 * Replaces the maps instead of emptying them, so maps handed out earlier by getFlags or
	 * getTimeDeltas keep their contents.
	 */
	public void clear() { 
		timeDeltas=new HashMap<RequestState,Long>();
		flags=new HashMap<String, String>();
	}

}
