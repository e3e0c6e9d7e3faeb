/*
 * Makes a first call to the AGS bean when the application is deployed. The container creates the
 * startup singleton, and its post-construct step calls run. run builds a minimal dummy request and
 * sends it to the AGS debug entry point. Any failure is logged as fatal and not rethrown, so
 * startup goes on. run is also exposed through the remote interface, so it can be called again
 * later.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.ags.model.BillingArrangement;
import cz.taldatix.tmobile.wintell.ags.model.CallCentre;
import cz.taldatix.tmobile.wintell.ags.model.Customer;
import cz.taldatix.tmobile.wintell.ags.model.Request;
import cz.taldatix.tmobile.wintell.ags.model.Subscriber;
import cz.taldatix.tmobile.wintell.ags.model.User;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.context.WintellSubprojectEnum;
import cz.taldatix.tmobile.wintell.context.WintellSystemActionContext;
import cz.taldatix.tmobile.wintell.exceptions.WintellAppException;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;
import cz.tmobile.ei.wintell.datatypes.Tariff;

import java.util.Date;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.ejb.Remote;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * Startup singleton that makes a first call to the AGS bean once the
 * application is deployed.
 * 
 */
@Startup
@Singleton(name = "wintell/WintellDeployService")
@Remote(WintellDeployServiceManagement.class)
public class WintellDeployService implements WintellDeployServiceManagement {
	private static final WintellLogger log = WintellLogger.getLogger(WintellDeployService.class);
	/**
	 * Shared system context, with no subproject, used for every log line and for the AGS call.
	 */
	private static final WintellActionContext systemActionContext = new WintellSystemActionContext(
			WintellSubprojectEnum.NONE);

	@EJB(name = "AGSBlaze")
	private IAGSBlaze agsBlaze;

	/**
	 * Default constructor.
	 */
	public WintellDeployService() {

	}

	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public void run() {
		try {
			log.info(systemActionContext, "Run first call of AGSBean");
			callAGSBean(systemActionContext);
			log.info(systemActionContext, "First call of AGSBean succed");
		} catch (Exception e) {
			log.fatal(systemActionContext, "First call of AGSBean failed", e);
		}
		log.info(systemActionContext, "End of WintellDeployService.run");
	}

	/**
	 * Calls the AGS service with a dummy test request.
	 * @param ctx  
	 * @throws WintellAppException 
	 */
	private void callAGSBean(WintellActionContext ctx) throws WintellAppException {

		// The request carries id 0, a customer with service level 0 holding one billing
		// arrangement with one empty subscriber, and user -1 named TEST_USER who is neither sales
		// coordinator nor sales rep.
		Request req = new Request();
		req.setId(0L);
		Customer cu = new Customer();
		CallCentre callCentre = new CallCentre();
		callCentre.setServiceLevel(0);
		cu.setCallCentre(callCentre);
		Tariff t = new Tariff();
		t.setCode("0000");
		t.setDescription("testTarriff");
		BillingArrangement ba = new BillingArrangement();
		// Adds to the list returned by the getter, so that getter must return a live, non-null
		// list.
		cu.getBillingArrangementList().add(ba);
		Subscriber su = new Subscriber();
		ba.getSubscriberList().add(su);
		User user = new User();
		user.setId(-1);
		user.setName("TEST_USER");
		boolean salesCoord = false;
		user.setSalesCoord(salesCoord);
		boolean salesRep = false;
		user.setSalesRep(salesRep);
		req.setCuiHook("");
		req.setCustomer(cu);
		req.setUser(user);
		req.setRequestDatetime(new Date());

		// A WintellAppException from this call goes up to run, which logs it.
		agsBlaze.invokefindCallerDebugEP(AGSBlaze.DEFAULT_PLATFORM,req,ctx);

	}

	/**
	 * Because run catches every exception, a failed AGS call cannot make bean initialization, and
	 * so deployment, fail.
	 */
	@PostConstruct
	public void postconstruct() {
		run();
	}

}
