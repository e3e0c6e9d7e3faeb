/* Stand-in for the T-Mobile wintell datatypes (not served): JAXB data classes, called members only. */
package cz.tmobile.ei.wintell.datatypes;

import java.math.BigInteger;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	public WintellRequest createWintellRequest() {
		return new WintellRequest();
	}

	public WintellRequest.Consumer createWintellRequestConsumer() {
		return new WintellRequest.Consumer();
	}

	public WintellResponse createWintellResponse() {
		return new WintellResponse();
	}

	public Customer createCustomer() {
		return new Customer();
	}

	public Customer.MarketingSegment createCustomerMarketingSegment() {
		return new Customer.MarketingSegment();
	}

	public CallCentre createCallCentre() {
		return new CallCentre();
	}

	public BillingArrangement createBillingArrangement() {
		return new BillingArrangement();
	}

	public Subscriber createSubscriber() {
		return new Subscriber();
	}

	public Tariff createTariff() {
		return new Tariff();
	}

	public Campaign createCampaign() {
		return new Campaign();
	}

	@XmlElementDecl(namespace = "", name = "mktId", scope = Campaign.class)
	public JAXBElement<Double> createCampaignMktId(Double value) {
		return new JAXBElement<Double>(new QName("", "mktId"), Double.class, Campaign.class, value);
	}

	@XmlElementDecl(namespace = "", name = "cycleId", scope = Campaign.class)
	public JAXBElement<Double> createCampaignCycleId(Double value) {
		return new JAXBElement<Double>(new QName("", "cycleId"), Double.class, Campaign.class, value);
	}

	@XmlElementDecl(namespace = "", name = "nodeId", scope = Campaign.class)
	public JAXBElement<Double> createCampaignNodeId(Double value) {
		return new JAXBElement<Double>(new QName("", "nodeId"), Double.class, Campaign.class, value);
	}

	@XmlElementDecl(namespace = "", name = "name", scope = Campaign.class)
	public JAXBElement<String> createCampaignName(String value) {
		return new JAXBElement<String>(new QName("", "name"), String.class, Campaign.class, value);
	}

	@XmlElementDecl(namespace = "", name = "startDate", scope = Campaign.class)
	public JAXBElement<XMLGregorianCalendar> createCampaignStartDate(XMLGregorianCalendar value) {
		return new JAXBElement<XMLGregorianCalendar>(new QName("", "startDate"), XMLGregorianCalendar.class, Campaign.class, value);
	}

	@XmlElementDecl(namespace = "", name = "endDate", scope = Campaign.class)
	public JAXBElement<XMLGregorianCalendar> createCampaignEndDate(XMLGregorianCalendar value) {
		return new JAXBElement<XMLGregorianCalendar>(new QName("", "endDate"), XMLGregorianCalendar.class, Campaign.class, value);
	}

	@XmlElementDecl(namespace = "", name = "wintellPriority", scope = Campaign.class)
	public JAXBElement<Double> createCampaignWintellPriority(Double value) {
		return new JAXBElement<Double>(new QName("", "wintellPriority"), Double.class, Campaign.class, value);
	}

	@XmlElementDecl(namespace = "", name = "responseTrackingCode", scope = Campaign.class)
	public JAXBElement<String> createCampaignResponseTrackingCode(String value) {
		return new JAXBElement<String>(new QName("", "responseTrackingCode"), String.class, Campaign.class, value);
	}

	public Pac createPac() {
		return new Pac();
	}

	public Service createService() {
		return new Service();
	}

	@XmlElementDecl(namespace = "", name = "channel", scope = Service.class)
	public JAXBElement<BigInteger> createServiceChannel(BigInteger value) {
		return new JAXBElement<BigInteger>(new QName("", "channel"), BigInteger.class, Service.class, value);
	}

	public Skill createSkill() {
		return new Skill();
	}

	public TeamMember createTeamMember() {
		return new TeamMember();
	}

	public CalcValuesRecord createCalcValuesRecord() {
		return new CalcValuesRecord();
	}

	public CaseSummary createCaseSummary() {
		return new CaseSummary();
	}

	@XmlElementDecl(namespace = "", name = "cmplOpenCnt", scope = CaseSummary.class)
	public JAXBElement<Double> createCaseSummaryCmplOpenCnt(Double value) {
		return new JAXBElement<Double>(new QName("", "cmplOpenCnt"), Double.class, CaseSummary.class, value);
	}

	@XmlElementDecl(namespace = "", name = "cmplDispCnt", scope = CaseSummary.class)
	public JAXBElement<Double> createCaseSummaryCmplDispCnt(Double value) {
		return new JAXBElement<Double>(new QName("", "cmplDispCnt"), Double.class, CaseSummary.class, value);
	}

	@XmlElementDecl(namespace = "", name = "cmplCloseCnt", scope = CaseSummary.class)
	public JAXBElement<Double> createCaseSummaryCmplCloseCnt(Double value) {
		return new JAXBElement<Double>(new QName("", "cmplCloseCnt"), Double.class, CaseSummary.class, value);
	}

	@XmlElementDecl(namespace = "", name = "cmplSolveCnt", scope = CaseSummary.class)
	public JAXBElement<Double> createCaseSummaryCmplSolveCnt(Double value) {
		return new JAXBElement<Double>(new QName("", "cmplSolveCnt"), Double.class, CaseSummary.class, value);
	}

	@XmlElementDecl(namespace = "", name = "fraudCnt", scope = CaseSummary.class)
	public JAXBElement<Double> createCaseSummaryFraudCnt(Double value) {
		return new JAXBElement<Double>(new QName("", "fraudCnt"), Double.class, CaseSummary.class, value);
	}

	@XmlElementDecl(namespace = "", name = "collOpenCnt", scope = CaseSummary.class)
	public JAXBElement<Double> createCaseSummaryCollOpenCnt(Double value) {
		return new JAXBElement<Double>(new QName("", "collOpenCnt"), Double.class, CaseSummary.class, value);
	}

	@XmlElementDecl(namespace = "", name = "termOpenCnt", scope = CaseSummary.class)
	public JAXBElement<Double> createCaseSummaryTermOpenCnt(Double value) {
		return new JAXBElement<Double>(new QName("", "termOpenCnt"), Double.class, CaseSummary.class, value);
	}

	@XmlElementDecl(namespace = "", name = "reteAllCnt", scope = CaseSummary.class)
	public JAXBElement<Double> createCaseSummaryReteAllCnt(Double value) {
		return new JAXBElement<Double>(new QName("", "reteAllCnt"), Double.class, CaseSummary.class, value);
	}

	@XmlElementDecl(namespace = "", name = "reteOpenCnt", scope = CaseSummary.class)
	public JAXBElement<Double> createCaseSummaryReteOpenCnt(Double value) {
		return new JAXBElement<Double>(new QName("", "reteOpenCnt"), Double.class, CaseSummary.class, value);
	}

	@XmlElementDecl(namespace = "", name = "reteDispCnt", scope = CaseSummary.class)
	public JAXBElement<Double> createCaseSummaryReteDispCnt(Double value) {
		return new JAXBElement<Double>(new QName("", "reteDispCnt"), Double.class, CaseSummary.class, value);
	}

	@XmlElementDecl(namespace = "", name = "reteCloseCnt", scope = CaseSummary.class)
	public JAXBElement<Double> createCaseSummaryReteCloseCnt(Double value) {
		return new JAXBElement<Double>(new QName("", "reteCloseCnt"), Double.class, CaseSummary.class, value);
	}

	@XmlElementDecl(namespace = "", name = "reteAll14Cnt", scope = CaseSummary.class)
	public JAXBElement<Double> createCaseSummaryReteAll14Cnt(Double value) {
		return new JAXBElement<Double>(new QName("", "reteAll14Cnt"), Double.class, CaseSummary.class, value);
	}

	@XmlElementDecl(namespace = "", name = "reteOpen14Cnt", scope = CaseSummary.class)
	public JAXBElement<Double> createCaseSummaryReteOpen14Cnt(Double value) {
		return new JAXBElement<Double>(new QName("", "reteOpen14Cnt"), Double.class, CaseSummary.class, value);
	}

	@XmlElementDecl(namespace = "", name = "reteClose14Cnt", scope = CaseSummary.class)
	public JAXBElement<Double> createCaseSummaryReteClose14Cnt(Double value) {
		return new JAXBElement<Double>(new QName("", "reteClose14Cnt"), Double.class, CaseSummary.class, value);
	}

	@XmlElementDecl(namespace = "", name = "failOpenCnt", scope = CaseSummary.class)
	public JAXBElement<Double> createCaseSummaryFailOpenCnt(Double value) {
		return new JAXBElement<Double>(new QName("", "failOpenCnt"), Double.class, CaseSummary.class, value);
	}

	@XmlElementDecl(namespace = "", name = "failDispCnt", scope = CaseSummary.class)
	public JAXBElement<Double> createCaseSummaryFailDispCnt(Double value) {
		return new JAXBElement<Double>(new QName("", "failDispCnt"), Double.class, CaseSummary.class, value);
	}

	@XmlElementDecl(namespace = "", name = "failCloseCnt", scope = CaseSummary.class)
	public JAXBElement<Double> createCaseSummaryFailCloseCnt(Double value) {
		return new JAXBElement<Double>(new QName("", "failCloseCnt"), Double.class, CaseSummary.class, value);
	}

	@XmlElementDecl(namespace = "", name = "salesCloseCnt", scope = CaseSummary.class)
	public JAXBElement<Double> createCaseSummarySalesCloseCnt(Double value) {
		return new JAXBElement<Double>(new QName("", "salesCloseCnt"), Double.class, CaseSummary.class, value);
	}

	@XmlElementDecl(namespace = "", name = "outboundCallsCnt", scope = CaseSummary.class)
	public JAXBElement<Double> createCaseSummaryOutboundCallsCnt(Double value) {
		return new JAXBElement<Double>(new QName("", "outboundCallsCnt"), Double.class, CaseSummary.class, value);
	}

	public MoreInfoReq createMoreInfoReq() {
		return new MoreInfoReq();
	}

	public MoreInfoResp createMoreInfoResp() {
		return new MoreInfoResp();
	}

	@XmlElementDecl(namespace = "", name = "clfyTeam", scope = MoreInfoResp.class)
	public JAXBElement<Double> createMoreInfoRespClfyTeam(Double value) {
		return new JAXBElement<Double>(new QName("", "clfyTeam"), Double.class, MoreInfoResp.class, value);
	}

	public MoreInfoResp.PacList createMoreInfoRespPacList() {
		return new MoreInfoResp.PacList();
	}

	public MoreInfoResp.SkillList createMoreInfoRespSkillList() {
		return new MoreInfoResp.SkillList();
	}

	public SubscriberStats createSubscriberStats() {
		return new SubscriberStats();
	}

	public CallStats createCallStats() {
		return new CallStats();
	}

	public CustomerStats createCustomerStats() {
		return new CustomerStats();
	}

	public CustomerStats.TeamMemberList createCustomerStatsTeamMemberList() {
		return new CustomerStats.TeamMemberList();
	}

	public BillingArrangementStats createBillingArrangementStats() {
		return new BillingArrangementStats();
	}

	public BillingArrangementStats.InvoiceInfo createBillingArrangementStatsInvoiceInfo() {
		return new BillingArrangementStats.InvoiceInfo();
	}

	@XmlElementDecl(namespace = "", name = "invoicedAmountM3", scope = BillingArrangementStats.InvoiceInfo.class)
	public JAXBElement<Double> createBillingArrangementStatsInvoiceInfoInvoicedAmountM3(Double value) {
		return new JAXBElement<Double>(new QName("", "invoicedAmountM3"), Double.class, BillingArrangementStats.InvoiceInfo.class, value);
	}

	public HintsType createHintsType() {
		return new HintsType();
	}

	public ArdwTariffsType createArdwTariffsType() {
		return new ArdwTariffsType();
	}

}
