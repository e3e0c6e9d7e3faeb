/*
 * Stateful bean that holds one client's per-tab data, keyed by the tab's object id string. doDG()
 * gathers a tab's data by looking up a remote service handler, then asking it first for the caller
 * record and then for more-info data. Both responses are stored in that tab's WintellTabData for
 * the getters to read later. Failures other than WintellAppException are wrapped, stored on the
 * tab, and rethrown by every later doDG() for that tab until closeTab() or closeAll() drops its
 * data. Getters for an unknown tab return null or false instead of throwing.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.tibco.WintellServiceHandlerRemote;
import cz.taldatix.tmobile.wintell.context.DefaultWintellActionContext;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.context.WintellSubprojectEnum;
import cz.taldatix.tmobile.wintell.exceptions.WintellAppException;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;
import cz.taldatix.tmobile.wintell.rva.TibRvaError;
import cz.tmobile.ei.wintell.datatypes.MoreInfoReq;
import cz.tmobile.ei.wintell.datatypes.MoreInfoResp;
import cz.tmobile.ei.wintell.datatypes.WintellRequest;
import cz.tmobile.ei.wintell.datatypes.WintellResponse;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;
import javax.ejb.AccessTimeout;
import javax.ejb.Remote;
import javax.ejb.Remove;
import javax.ejb.Stateful;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.naming.InitialContext;

import org.jboss.seam.annotations.Name;

@Stateful(name="wintellTabsDG")
@Name("wintellTabsDG")
@AccessTimeout(value = 20, unit = TimeUnit.SECONDS)
@Remote(IWintellTabsDG.class)
public class WintellTabsDG implements Serializable,IWintellTabsDG {

  private static final long serialVersionUID = -1277778305374013753L;
  private final static WintellLogger log = WintellLogger.getLogger(WintellTabsDG.class);
  /**
   * Maps a tab id to its gathered data; only the allocating lookup adds entries, and only
   * closeTab() and closeAll() remove them.
   */
  private HashMap<String,WintellTabData> wintellTabsData = new HashMap<String,WintellTabData>();

  /**
   * With allocIt false, returns null for an unknown tab; with true, it creates and registers an
   * empty WintellTabData, so setters always find one.
   */
  private WintellTabData getTabData(String tabId,boolean allocIt) {
    WintellTabData d = wintellTabsData.get(tabId);
    if(d != null || ! allocIt) {
      return d;
    }
    d = new WintellTabData();
    wintellTabsData.put(tabId, d);
    return d;
  }

  public WintellTabData getTabData(String tabId) {
    return getTabData(tabId,false);
  }

  /**
   * For an unknown tab getTabData returns null, and the NullPointerException that follows is
   * caught and mapped to null.
   */
  public MoreInfoResp getMiResp(String tabId) {
    try {
      return getTabData(tabId,false).getMiResp();
    }
    catch(Exception e) {
      return null;
    }
  }

  public WintellResponse getRvaResponse(String tabId) {
    try {
      return getTabData(tabId,false).getRvaResponse();
    }
    catch(Exception e) {
      return null;
    }
  }

  /**
   * Setters create the tab's data on first use.
   */
  public void setDefaultClfyUser(String tabId, String defaultClfyUser) {
    getTabData(tabId,true).setDefaultClfyUser(defaultClfyUser);
  }

  public void setMiResp(String tabId, MoreInfoResp miResp) {
    getTabData(tabId,true).setMiResp(miResp);
  }

  public void setRvaResponse(String tabId, WintellResponse rvaResp) {
    getTabData(tabId,true).setRvaResponse(rvaResp);
  }

  /**
   * Also discards every tab's cached exception, so the next doDG() starts afresh.
   */
  public void closeAll() {
    wintellTabsData.clear();
  }

  public void closeTab(String tabIdtoClose) {
    wintellTabsData.remove(tabIdtoClose);
  }

  @PreDestroy
  public void preDestroy() {
  }

  @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
  @Remove
  public void remove() {
  }

  public void destroy() {
  }

  @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
  public void doDG(WintellTab tab, WintellActionContext ctx) throws WintellAppException {
    WintellTabData tabData = null;
    try {
      String tabObjectId = tab.getObjIdStr();
      tabData = getTabData(tabObjectId,true);
      log.error(ctx,"PRE doDG - error: " + tabData.getExceptionInfo());
      WintellAppException wE = tabData.getException();
      if(wE != null) { // je tam cachnuta nejaka vyjimka, zareaguj na ni a ukonci ji, aby to neproslo dal!
        throw wE;
      }

      setDefaultClfyUser(tabObjectId,tab.getDefaultClfyUser());
      WintellServiceHandlerRemote handler = null;

      // The service handler is looked up through JNDI on every call.
      InitialContext initialContext = new InitialContext();
      handler = (WintellServiceHandlerRemote) initialContext.lookup("java:global/wintell-tibco/wintell-tibco/wintell/WintellServiceHandler");
      initialContext.close();

      WintellRequest req = new WintellRequest();
      // Tab object ids take the form type:id, e.g. 3:12345 gives consumer type 3 and external id
      // 12345; in the non-MSISDN branches, an id without a colon or with non-numeric parts throws,
      // and the error is cached for the tab.
      String[] idParts = tabObjectId.split(":");
      // The MSISDN is used only when the tab asks for it and has one; otherwise the consumer is
      // built from the object id.
      if( (tab.useMSISDN()) && (tab.getMsisdn() != null) ) {
        req.setMSISDN(new String(tab.getMsisdn()));
      }
      else {
        int objType = Integer.parseInt(idParts[0]);
        int objId = Integer.parseInt(idParts[1]);
        WintellRequest.Consumer consumer = new WintellRequest.Consumer();
        consumer.setCSTYPE(objType);
        consumer.setEXTIDCS(objId);
        req.setConsumer(consumer);
        consumer = null;
      }

      // The caller response is stored before the more-info request, so it stays available even if
      // that second call fails.
      setRvaResponse(tabObjectId, handler.reqFindCallerAGS(req,tab.getInterId(), tab.getCorelationId(), ctx));

      //
      // now create request for more info
      //

      MoreInfoReq miReq = new MoreInfoReq();
      if( (tab.useMSISDN()) && (tab.getMsisdn() != null) ) {
        miReq.setMSISDN(tab.getMsisdn());
      }
      else {
        int objType = Integer.parseInt(idParts[0]);
        int objId = Integer.parseInt(idParts[1]);
        // The subscriber id is the numeric second part of the object id.
        miReq.setSubscriberId(new BigInteger(""+objId));
      }
      miReq.setBillingArrangementInfo(true);
      miReq.setPacList(true);
      boolean useSkillList = handler.isConfValueTrueDefaultTrue("ags.useSkillList");

      // The skill list is requested only with a non-empty PIN; a non-numeric PIN makes BigInteger
      // throw NumberFormatException, which is cached like any other failure.
      if( (tab.getPin() != null) && !"".equals(tab.getPin()) ) {
        miReq.setUserPin(new BigInteger(tab.getPin()));
      }
      else {
        useSkillList = false;
      }
      miReq.setSkillList(useSkillList);
      boolean useCustomerInfo = handler.isConfValueTrueDefaultTrue("ags.useCustomerInfo");
      miReq.setCustomerInfo(useCustomerInfo);
      boolean useSubscriberInfo = handler.isConfValueTrueDefaultTrue("ags.useSubscriberInfo");
      miReq.setSubscriberInfo(useSubscriberInfo);

      miReq.setTLSPoints(true);
      miReq.setTeamMemberFullInfo(false);

      setMiResp(tabObjectId,handler.reqMoreInfo(miReq,tab.getInterId(),tab.getCorelationId(),ctx));

    }
    catch(WintellAppException e) {
     throw e;
    }
    catch(TibRvaError e) {
      // Rva errors are wrapped and cached without the log call made for other exceptions.
      WintellAppException e2 = new WintellAppException("error in gathering data doDG("+e.getMessage()+")",e);
      tabData.setException(e2);
      throw e2;
    }
    catch(Exception e) {
      log.error(ctx,"error in gathering data doDG("+e.getMessage()+")",e);
      WintellAppException e2 = new WintellAppException("error in gathering data doDG("+e.getMessage()+")",e);
      tabData.setException(e2);
      throw e2;
    }
  }

  @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
  public void setErrorMessage(String tabId, String errorMessage)  {
    try {
      getTabData(tabId,false).setErrorMessage(errorMessage);
    }
    catch(Exception e) {

    }
  }

  @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
  public String getErrorMessage(String tabId)  {
    try {
      return getTabData(tabId,false).getErrorMessage();
    }
    catch(Exception e) {
      return null;
    }
  }

  /**
   * Logs the failure and returns false when the tab has no data.
   */
  public boolean isDG(String tabObjectId) {
    try {
      return getTabData(tabObjectId,false).isDG();
    }
    catch(Exception e) {
      log.error(new DefaultWintellActionContext(WintellSubprojectEnum.AGS), "error in isDG()",e);
      return false;
    }
  }

  @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
  public void checkLocalInterface() {
  }

}
