/*
 * Serializable per-tab holder of fetched responses (WintellResponse and MoreInfoResp), a default
 * user, an error message and the last WintellAppException with the time it was set. isDG is true
 * only when both responses and the default user are set. A stored exception is returned only
 * within 60 seconds of being set, while getExceptionInfo reports it whatever its age.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.context.DefaultWintellActionContext;
import cz.taldatix.tmobile.wintell.context.WintellSubprojectEnum;
import cz.taldatix.tmobile.wintell.exceptions.WintellAppException;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;
import cz.tmobile.ei.wintell.datatypes.MoreInfoResp;
import cz.tmobile.ei.wintell.datatypes.WintellResponse;

import java.io.Serializable;
import java.util.Date;

public class WintellTabData implements Serializable {

	private static final long serialVersionUID = 6720891244841148833L;

	private static final WintellLogger log=WintellLogger.getLogger(WintellTabsDG.class);

      
	  private WintellResponse rvaResponse=null;
	  
	  private MoreInfoResp miResp=null;
	  
	  private String defaultClfyUser;
  
	  private WintellAppException wintellAppException = null;
	  private Long wintellAppExceptionTs = null;
      private String errorMessage=null;
	  
	  public void setRvaResponse(WintellResponse rvaResponse) {
		this.rvaResponse = rvaResponse;
	  } 

		public MoreInfoResp getMiResp() {
			return miResp;
		}

		public void setMiResp(MoreInfoResp miResp) {
			this.miResp = miResp;
		}
	  
	  public WintellResponse getRvaResponse() {
			return rvaResponse;
	  }

		public String getDefaultClfyUser() {
			return defaultClfyUser;
		}

		public void setDefaultClfyUser(String defaultClfyUser) {
			this.defaultClfyUser = new String(defaultClfyUser);
		}

		/**
		 * Checks miResp, rvaResponse and defaultClfyUser in that order, and the debug line names
		 * the first one that is missing.
		 */
		public boolean isDG() {
			if (miResp==null)  {
				if (log.isDebugEnabled()) { 
					log.debug(new DefaultWintellActionContext(WintellSubprojectEnum.AGS), "isDG() : miResp == null ->  false");
				}
				return false;
			}
			if (rvaResponse==null) {
				if (log.isDebugEnabled()) { 
					log.debug(new DefaultWintellActionContext(WintellSubprojectEnum.AGS), "isDG() : rvaResponse == null ->  false");
				}
				return false;
			}
			if (defaultClfyUser==null) {
				if (log.isDebugEnabled()) { 
					log.debug(new DefaultWintellActionContext(WintellSubprojectEnum.AGS), "isDG() : defaultClfyUser == null -> false");
				}
				return false;
			}
			if (log.isDebugEnabled()) { 
				log.debug(new DefaultWintellActionContext(WintellSubprojectEnum.AGS), "isDG() -> true");
			}
			return true;
		}
		 
		public WintellAppException getException() { 
			// Set at t=0, a read at 59999 ms returns the exception and one at 60001 ms returns
			// null; if nothing was ever set it returns null, and an expired exception stays
			// stored.
			if (wintellAppExceptionTs!=null && (new Date().getTime()-wintellAppExceptionTs) <= 60000) {	
				    return wintellAppException;
			}
			return null;
		}
		
		/**
		 * Storing null also restarts the 60-second window, and getException then returns null
		 * either way.
		 */
		public void setException(WintellAppException wintellAppException){ 
			this.wintellAppException = wintellAppException;
			wintellAppExceptionTs = new Date().getTime();
		}

		/**
		 * Builds text such as "WintellTab:<toString> MSG=<message>, date=<time>", where each part
		 * after the prefix appears only if its field is set.
		 */
		public String getExceptionInfo() {
			String ret = "WintellTab:" + this.toString() + " ";
			if (wintellAppException != null) {
				ret += "MSG=" + this.wintellAppException.getMessage();
			}
			if (wintellAppExceptionTs != null) {
				ret += ", date=" + new Date(this.wintellAppExceptionTs).toString();
			}
			return ret;
		}

		public void setErrorMessage(String error) { 
			this.errorMessage=error;
		}
		public String getErrorMessage() { 
			return this.errorMessage;
		}

}
