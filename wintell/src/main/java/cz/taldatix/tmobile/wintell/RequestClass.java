/*
 * Builds the AGS Request model from an incoming event, the customer and the more-info response,
 * using the EntityManager for registry lookups of tariffs and teams. initRequest fills the first
 * subscriber's tariff, PAC list and churn score, and maps the customer with Map2Bom. It then
 * builds the request case from save or accept case events, collects teams and skills into a user,
 * and attaches case statistics from caseStats. caseStats feeds raw counters into the inner
 * CaseStats accumulator, then adds derived sums that read counters added earlier, so the order of
 * add calls matters. Many optional parts sit in try/catch blocks, so a missing piece is logged or
 * ignored and skipped rather than failing the request.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.ags.model.Case;
import cz.taldatix.tmobile.wintell.ags.model.CaseStat;
import cz.taldatix.tmobile.wintell.ags.model.Request;
import cz.taldatix.tmobile.wintell.ags.model.Skill;
import cz.taldatix.tmobile.wintell.ags.model.Team;
import cz.taldatix.tmobile.wintell.ags.model.User;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.events.AgsEvent;
import cz.taldatix.tmobile.wintell.events.FindCaller;
import cz.taldatix.tmobile.wintell.events.NotifyAcceptCaseEvent;
import cz.taldatix.tmobile.wintell.events.NotifySaveCaseEvent;
import cz.taldatix.tmobile.wintell.exceptions.WintellAppException;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;
import cz.taldatix.tmobile.wintell.request.Map2Bom;
import cz.taldatix.tmobile.wintell.utils.HttpSessionContext;
import cz.tmobile.ei.wintell.datatypes.ArdwTariffsType;
import cz.tmobile.ei.wintell.datatypes.CalcValuesRecord;
import cz.tmobile.ei.wintell.datatypes.CallCentre;
import cz.tmobile.ei.wintell.datatypes.CaseSummary;
import cz.tmobile.ei.wintell.datatypes.Customer;
import cz.tmobile.ei.wintell.datatypes.HintsType;
import cz.tmobile.ei.wintell.datatypes.MoreInfoResp;
import cz.tmobile.ei.wintell.datatypes.Pac;
import cz.tmobile.ei.wintell.datatypes.Tariff;
import cz.tmobile.ei.wintell.datatypes.TeamMember;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.persistence.EntityManager;
import javax.xml.bind.JAXBElement;

public class RequestClass {

	private static final WintellLogger log = WintellLogger.getLogger(RequestClass.class);

	private HttpSessionContext httpSessionContext;
	private EntityManager em;
	
	public RequestClass(HttpSessionContext httpSessionContext, EntityManager em) {
		super();
		this.httpSessionContext = httpSessionContext;
		this.em = em;
	}

	// Mapovani klasickych case stats
	public class CaseStats {
		/**
		 * The list keeps the output in insertion order, and the map lets later sums look up
		 * earlier values by code.
		 */
		private ArrayList<CaseStat> caseStatList=new ArrayList<CaseStat>();
		private HashMap<String,Long> caseStatsMap=new HashMap<String,Long>();
		
		// sums the already added codes listed in codesList (joined by '+')
		public void add(String code,String codesList) {
			// Codes not added yet count as 0. For example, with CMBACSALL=2, CMCUCSALL=3 and no
			// subscriber section, CMALLCS3C becomes 5.
			Long n=0L;
			for(String c:codesList.split("\\+")) {
				if (caseStatsMap.containsKey(c))
					n+=caseStatsMap.get(c);
			}
			CaseStat cs = new CaseStat();
			cs.setCode(code);
			cs.setNumOfCases(n.intValue());
			caseStatList.add(cs);
			
			// The sum is stored under its own code, so later sums can reference derived codes as
			// well. Adding a code twice overwrites the map value, but both entries stay in the
			// list.
			caseStatsMap.put(code,n);
		}
		public void add(String code,JAXBElement<Double> nn) {
			// A null element adds nothing to either the list or the map. A nil element records 0.
			if (nn==null) {
				log.info(httpSessionContext, "caseStat["+code+"] nn := null");
				return;
			}
			
			Long n = 0L;
			// longValue truncates fractions, so 2.9 becomes 2; intValue then keeps only the low 32
			// bits of larger values.
			if (!nn.isNil())
				n=nn.getValue().longValue();

			caseStatsMap.put(code,n);
			CaseStat cs = new CaseStat();
			cs.setCode(code);
			cs.setNumOfCases(n.intValue());
			caseStatList.add(cs);
		}
		
		/**
		 * Returns the internal list itself, which caseStats then appends calc values to.
		 */
		public ArrayList<CaseStat> getResult() {
			return caseStatList;
		}
	}
	
	// Mapovani klasickych case stats
	public ArrayList<CaseStat> caseStats(MoreInfoResp mi,WintellActionContext requestContext)
	{
		CaseStats c = new CaseStats();
		// When a section is null, its raw codes are absent; the derived sums below are still
		// added, with those codes contributing 0.
		if (mi.getBillingArrangement() != null)
		{
			// The case summary must be non-null whenever its section is present, because its
			// getters are called directly.
			CaseSummary ba = mi.getBillingArrangement().getCaseSummary();
			c.add("CMBAOPALL", ba.getCmplOpenCnt());
			c.add("CMBADSALL", ba.getCmplDispCnt());
			c.add("CMBACSALL", ba.getCmplCloseCnt());
			c.add("CMBASVALL", ba.getCmplSolveCnt());

			c.add("FRBAALLALL", ba.getFraudCnt());
			c.add("CLBAOPDSALL", ba.getCollOpenCnt());
			c.add("TMBAOPALL", ba.getTermOpenCnt());
			c.add("RTBAALL12M", ba.getReteAllCnt());
			c.add("RTBAOP12M", ba.getReteOpenCnt());
			c.add("RTBADS12M", ba.getReteDispCnt());

			// A sum over a single code acts as an alias, here copying the billing-arrangement
			// collection count under a customer code.
			c.add("CLCUOPDSALL", "CLBAOPDSALL");
		}
		if (mi.getCustomer() != null)
		{
			CaseSummary cu = mi.getCustomer().getCaseSummary();
			c.add("CMCUOPALL", cu.getCmplOpenCnt());
			c.add("CMCUDSALL", cu.getCmplDispCnt());
			c.add("CMCUCSALL", cu.getCmplCloseCnt());
			c.add("CMCUSVALL", cu.getCmplSolveCnt());

			c.add("FRCUALLALL", cu.getFraudCnt());
			c.add("TMCUOPALL", cu.getTermOpenCnt());
			c.add("RTCUALL12M", cu.getReteAllCnt());
			c.add("RTCUOPALL", cu.getReteOpenCnt());
			c.add("RTCUDSALL", cu.getReteDispCnt());

			c.add("RTCUOP12M", "RTCUOPALL");
			c.add("RTCUDS12M", "RTCUDSALL");
		}
		if (mi.getSubscriber() != null)
		{
			CaseSummary su = mi.getSubscriber().getCaseSummary();
			c.add("CMSUOPALL", su.getCmplOpenCnt());
			c.add("CMSUDSALL", su.getCmplDispCnt());
			c.add("CMSUCSALL", su.getCmplCloseCnt());
			c.add("CMSUSVALL", su.getCmplSolveCnt());

			c.add("FLSUOPALL", su.getFailOpenCnt());
			c.add("FLSUDSALL", su.getFailDispCnt());
			c.add("FLSUCSALL", su.getFailCloseCnt());

			c.add("FRSUALLALL", su.getFraudCnt());
			c.add("TMSUOPALL", su.getTermOpenCnt());
			c.add("RTSUALLALL", su.getReteAllCnt());
			c.add("RTSUOPALL", su.getReteOpenCnt());
			c.add("RTSUDSALL", su.getReteDispCnt());
			c.add("RTSUCSALL", su.getReteCloseCnt());
			c.add("RTSUCS14D", su.getReteAll14Cnt());
			c.add("RTSUOP14D", su.getReteOpen14Cnt());
			c.add("RTSUCS14DSR", su.getReteClose14Cnt());
			c.add("PRSUCS12M", su.getSalesCloseCnt());

			c.add("WLCULECLALL", su.getOutboundCallsCnt());

			c.add("RTCUCS12M", "RTSUCSALL");
		}
		// Derived codes are always added after all raw codes, even when every section was null, in
		// which case each is 0.
		c.add("CMALLCS3C", "CMBACSALL+CMCUCSALL+CMSUCSALL");
		c.add("CMALLDP3C", "CMBADSALL+CMCUDSALL+CMSUDSALL");
		c.add("CMALLOPDP3C", "CMBAOPALL+CMBADSALL+CMCUOPALL+CMCUDSALL+CMSUOPALL+CMSUDSALL");
		c.add("CMALLSV3C", "CMBASVALL+CMCUSVALL+CMSUSVALL");
		
		c.add("FLALLALLALL", "FLSUCSALL+FLSUDSALL+FLSUOPALL");
		c.add("FLALLCS3C", "FLSUCSALL");
		c.add("FLALLOP3C", "FLSUOPALL+FLSUDSALL");
		c.add("FLSUCS3C", "FLSUCSALL");
		c.add("FLSUOP3C", "FLSUOPALL");
		c.add("FRALLOPDS12M", "FRBAALLALL+FRCUALLALL+FRSUALLALL");
		c.add("FRBAOPDS12M", "FRBAALLALL");
		c.add("FRSUOPDS12M", "FRSUALLALL");
		c.add("RTALLALL12M", "RTBAALL12M+RTCUALL12M+RTSUALLALL");
		c.add("RTALLALLALL", "RTBAALL12M+RTCUALL12M+RTSUALLALL");
		c.add("RTALLDSALL", "RTBADS12M+RTCUDS12M+RTSUDSALL");
		c.add("RTALLOPALL", "RTBAOP12M+RTCUOP12M+RTSUOPALL");
		c.add("RTSUCS12M", "RTSUCSALL");
		c.add("TMCLOPDSALL", "TMBAOPALL+TMCUOPALL+TMSUOPALL");
		c.add("CMALLOP3C", "CMCUOPALL+CMSUOPALL+CMBAOPALL");

		ArrayList<CaseStat> ret=c.getResult();
		c=null;
		if (mi.getCalcValues() != null)
		{
			// Calc values are appended after the derived stats. A value that parseInt rejects,
			// such as "12.5", is logged and recorded as 0.
			for (CalcValuesRecord cv : mi.getCalcValues()) {
				int numOfCases = 0;
				try {
					numOfCases = Integer.parseInt(cv.getValue());
				} catch(Exception e) {
					log.error(requestContext, "CaseStat: cannot parse value='"+cv.getValue()+"' -> for key='"+cv.getCode()+"'");
				}
				CaseStat cs = new CaseStat();
				cs.setCode(cv.getCode());
				cs.setNumOfCases(numOfCases);
				ret.add(cs);
			}
		}

		return ret;
	}
	
	/**
	 * Requires cus to have at least one billing arrangement with at least one subscriber whose
	 * tariff has an id. The tariff step is not guarded, so an exception from it propagates to the
	 * caller.
	 */
	public Request initRequest(AgsEvent event, Customer cus, MoreInfoResp mi,WintellActionContext requestContext) {
		Request request = new Request();
		CallCentre callCentre = new CallCentre();
		callCentre.setServiceLevel(new BigInteger("0"));
		cus.setCallCentre(callCentre);

		Tariff t = cus.getBillingArrangementList().get(0).getSubscriberList().get(0).getTariff();
		// A tariff id with no registry row is logged as fatal, and the tariff is left as received.
		RegistryTariffCode tc = em.find(RegistryTariffCode.class, t.getId().intValue());
		if (tc == null) {
			log.fatal(requestContext, "cannot set SU.Tariff, tariff not found, id: "+t.getId());
		}
		else {
			t.setCode(tc.getTarTargCode());
			t.setDescription(tc.getTarCzDes());
			if (tc.getTarTartCode() != null)
				t.setType(tc.getTarTartCode().getTartCode());
		}

		try {
			// PACs from mi are appended to the subscriber's existing list. A failure partway, for
			// example a null PAC list, leaves the PACs appended so far in place.
			List<Pac> pl=cus.getBillingArrangementList().get(0).getSubscriberList().get(0).getPacList();
			for (cz.tmobile.ei.wintell.datatypes.Pac p:mi.getPacList().getPac())
				pl.add(p);
		} catch(Exception er) {
			log.info(requestContext, "cannot set SU.Paclist: "+er.getMessage());
		}

		try {
			cus.getBillingArrangementList().get(0).getSubscriberList().get(0).setChurnScore((mi.getSubscriber().getChurnScore()));
		} catch(Exception er) {
			log.info(requestContext, "cannot set SU.ChurnScore: "+er.getMessage());
		}


		cz.taldatix.tmobile.wintell.ags.model.Customer custAgs = new cz.taldatix.tmobile.wintell.ags.model.Customer();
		// Mapping runs after the tariff, PAC and churn-score changes, so custAgs is built from the
		// updated cus.
		Map2Bom.mapStructure(cus, custAgs,requestContext);

		// set avg invoice amount
		try {
			// Takes the three-month invoiced amount divided by 3, so 900 gives 300. A missing
			// piece anywhere in the chain leaves the average unset.
			final Double invoicedAmountM3=mi.getBillingArrangement().getInvoiceInfo().getInvoicedAmountM3().getValue()/3; 
			custAgs.getBillingArrangementList().get(0).setAvgInvoiceAmount(invoicedAmountM3);
		} catch (Exception e) {
			// ignore
		}

		// request case
		Case requestCase = new Case();

		// Events of other types leave requestCase with only its default field values.
		if (event instanceof NotifySaveCaseEvent) {
			NotifySaveCaseEvent ce=(NotifySaveCaseEvent)event;
			
			requestCase.setCloseDate(null);
			requestCase.setCreationDate(ce.getCrtime());
			requestCase.setId(ce.getCaseid());
			requestCase.setMedium(ce.getMedia());
			requestCase.setMff(null);
			requestCase.setQueue(null);
			if (ce.getPsss1()!=null)
				requestCase.setProcess(ce.getPsss1().toString());
			if (ce.getPsss2()!=null)
				requestCase.setSubject(ce.getPsss2().toString());
			if (ce.getPsss3()!=null)
				requestCase.setSubSubject(ce.getPsss3().toString());
			if (ce.getPsss4()!=null)
				requestCase.setStep(ce.getPsss4().toString());
			requestCase.setTitle(ce.getProcid());
			requestCase.setUpdateDate(null);
			requestCase.setUserId(-1);
			
		} else if (event instanceof NotifyAcceptCaseEvent) {
			NotifyAcceptCaseEvent ce=(NotifyAcceptCaseEvent)event;
			
			requestCase.setCloseDate(null);
			requestCase.setCreationDate(null);
			requestCase.setId(ce.getCaseid());
			requestCase.setMedium(null);
			requestCase.setMff(null);
			if (ce.getQueue()!=null)
				requestCase.setQueue(ce.getQueue().toString());
			if (ce.getPsss1()!=null)
				requestCase.setProcess(ce.getPsss1().toString());
			if (ce.getPsss2()!=null)
				requestCase.setSubject(ce.getPsss2().toString());
			if (ce.getPsss3()!=null)
				requestCase.setSubSubject(ce.getPsss3().toString());
			if (ce.getPsss4()!=null)
				requestCase.setStep(ce.getPsss4().toString());
			requestCase.setTitle(ce.getProcid());
			requestCase.setUpdateDate(null);
			requestCase.setUserId(-1);
				
		}

		ArrayList<Team> teamList=new ArrayList<Team>();
		try {
			Team team = new Team();
			
			// Team fields are read reflectively. NoSuchMethodException means the event has no such
			// getters, so the team keeps its default id and name.
			try {
				// team from the event
				team.setId((Integer)Map2Bom.getField(event,"Team"));
				team.setName((String)Map2Bom.getField(event,"Teamname"));
			} catch (NoSuchMethodException e) {
				// event has no team fields
			}
			
			// Falls back to the classified team from mi when the event gave id 0 or an empty name.
			// A null name with a nonzero id does not trigger the fallback. A missing registry row
			// throws, and the catch below then skips the team.
			if ((team.getId() == 0 || (team.getName()!=null && team.getName().equals(""))) && mi.getClfyTeam() != null && !mi.getClfyTeam().isNil()) {
				team.setId(mi.getClfyTeam().getValue().intValue());
				RegistryTeamType tt = em.find(RegistryTeamType.class, team.getId());
				if (tt == null)
					throw new WintellAppException("cannot find team[id="+team.getId()+"]");
				team.setName(tt.getDescription());
			}
			
			if (log.isDebugEnabled())
				log.debug(requestContext, "add ClfyTeam: ["+team.getId()+"]"+team.getName());
			// A team is added only with a nonzero id and a non-empty name.
			if (team.getId() != 0 && team.getName() != null && !team.getName().equals("")) {
				teamList.add(team);
			} else
				log.info(requestContext,"cannot add ClfyTeam: no-team available");
		} catch(Exception e) {
			log.info(requestContext,"cannot add ClfyTeam:"+e.getMessage(),e);
		}

		// add team-members
		try {
			for(TeamMember tm:mi.getCustomer().getTeamMemberList().getTeamMember()) {
				try {
					Team team = new Team();
					// A member id with no registry row makes getDescription throw; the inner catch
					// logs it and skips only that member.
					RegistryTeamType tt = em.find(RegistryTeamType.class, tm.getMemeberId().intValue());
	
					team.setId(tm.getMemeberId().intValue());
					team.setName(tt.getDescription());
					if (log.isDebugEnabled())
						log.debug(requestContext, "add TeamMember: ["+team.getId()+"]"+team.getName());
					teamList.add(team);
				} catch(Exception e) {
					log.info(requestContext,"cannot add teamMember:"+e.getMessage(),e);
				}
			}
		} catch(Exception x) {	// can be null
		}

		// User Skills
		ArrayList<Skill> skillList = new ArrayList<Skill>();
		if (mi.getSkillList()!=null) {
			for(cz.tmobile.ei.wintell.datatypes.Skill sk:mi.getSkillList().getSkill()) {
				Skill skill = new Skill();
				skill.setId(sk.getId().intValue());
				skill.setName(sk.getName());
				skillList.add(skill);
			}
		}
		
		User user = new User();
		user.setId(-1);
		user.setSkillsList(skillList);
		user.setTeamList(teamList);
		user.setName(event.getUsr());
		boolean salesCoord=false;
		user.setSalesCoord(salesCoord);
		boolean salesRep=false;
		user.setSalesRep(salesRep);	
		
		request.setCaseStatList(caseStats(mi,requestContext));

		// Only FindCaller events carry a hook; every other event gets an empty string.
		if (event instanceof FindCaller) {
			FindCaller fc=((FindCaller)event);
			request.setCuiHook(fc.getHook());
		} else
			request.setCuiHook("");

		request.setCustomer(custAgs);
		request.setId(event.getRequestId());
		request.setRequestDatetime(event.getTs());
		
		request.setRequestCase(requestCase);
		request.setUser(user);

		try {
			// Hints and ARDW tariffs are mapped separately and set directly on the first AGS
			// subscriber, after custAgs already exists. A failure in either only logs and leaves
			// that field unset.
			HintsType srcHints=mi.getSubscriber().getHints();
			if (srcHints!=null) {
				cz.taldatix.tmobile.wintell.ags.model.HintsType dstHints=new cz.taldatix.tmobile.wintell.ags.model.HintsType();
				Map2Bom.mapStructure(srcHints, dstHints,requestContext);
				custAgs.getBillingArrangementList().get(0).getSubscriberList().get(0).setHints(dstHints);
			}
		} catch(Exception er) {
			log.info(requestContext, "cannot set SU.hints: "+er.getMessage());
		}

		try {
			ArdwTariffsType src=mi.getSubscriber().getArdwTariffs();
			if (src!=null) {
				cz.taldatix.tmobile.wintell.ags.model.ArdwTariffsType dst=new cz.taldatix.tmobile.wintell.ags.model.ArdwTariffsType();
				Map2Bom.mapStructure(src, dst,requestContext);
				custAgs.getBillingArrangementList().get(0).getSubscriberList().get(0).setArdwTariffs(dst);
			}
		} catch(Exception er) {
			log.info(requestContext, "cannot set SU.ardwTariffs: "+er.getMessage());
		}
				
		return request;
	}

}
