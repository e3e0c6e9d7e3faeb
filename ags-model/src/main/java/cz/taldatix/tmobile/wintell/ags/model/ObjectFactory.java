/*
 * JAXB registry for the AGS model classes: JAXB uses it to create instances and to learn which
 * global XML elements exist and how they map to Java types. Each no-argument create method returns
 * a new empty bean. Each overload taking a value wraps that bean in a JAXBElement tagged with one
 * of the element names held in the static QName constants. Every element name here is unqualified
 * (empty namespace), so marshalled documents carry these plain local names without any prefix.
 */
package cz.taldatix.tmobile.wintell.ags.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
    private static final QName _SMServiceChangeParams_QNAME = new QName("", "SMServiceChangeParams");
    private static final QName _SMServiceChangeParam_QNAME = new QName("", "SMServiceChangeParam");
    private static final QName _Params_QNAME = new QName("", "params");
    private static final QName _Pac_QNAME = new QName("", "pac");
    private static final QName _Offer_QNAME = new QName("", "offer");
    private static final QName _Team_QNAME = new QName("", "team");
    private static final QName _Customer_QNAME = new QName("", "customer");
    private static final QName _Response_QNAME = new QName("", "response");
    private static final QName _Message_QNAME = new QName("", "message");
    private static final QName _CaseStat_QNAME = new QName("", "caseStat");
    private static final QName _DecisionOutput_QNAME = new QName("", "decisionOutput");
    private static final QName _Skill_QNAME = new QName("", "skill");
    private static final QName _Request_QNAME = new QName("", "request");
    private static final QName _Tariff_QNAME = new QName("", "tariff");
    private static final QName _CallCentre_QNAME = new QName("", "callCentre");
    private static final QName _Service_QNAME = new QName("", "service");
    private static final QName _Action_QNAME = new QName("", "action");
    private static final QName _Case_QNAME = new QName("", "case");
    private static final QName _Campaign_QNAME = new QName("", "campaign");
    private static final QName _Subscriber_QNAME = new QName("", "subscriber");
    private static final QName _User_QNAME = new QName("", "user");
    private static final QName _BillingArrangement_QNAME = new QName("", "billingArrangement");

    /**
     * JAXB instantiates the registry reflectively, so a public no-argument constructor must stay
     * available.
     */
    public ObjectFactory() {
    }

    /**
     * Plain factory used by JAXB while unmarshalling and by callers that want an empty bean; it
     * adds no defaults beyond what the class constructor sets.
     */
    public User createUser() {
        return new User();
    }

    public Campaign createCampaign() {
        return new Campaign();
    }

    public Subscriber createSubscriber() {
        return new Subscriber();
    }

    /**
     * Because Offer extends DecisionOutput, an Offer instance can also be passed to
     * createDecisionOutput(DecisionOutput), which then tags it as a decisionOutput element instead
     * of offer.
     */
    public Offer createOffer() {
        return new Offer();
    }

    public Response createResponse() {
        return new Response();
    }

    public DecisionOutput createDecisionOutput() {
        return new DecisionOutput();
    }

    public Request createRequest() {
        return new Request();
    }

    public Customer createCustomer() {
        return new Customer();
    }

    public Message createMessage() {
        return new Message();
    }

    public BillingArrangement createBillingArrangement() {
        return new BillingArrangement();
    }

    public Action createAction() {
        return new Action();
    }

    public Tariff createTariff() {
        return new Tariff();
    }

    public Skill createSkill() {
        return new Skill();
    }

    public Case createCase() {
        return new Case();
    }

    public Service createService() {
        return new Service();
    }

    public CaseStat createCaseStat() {
        return new CaseStat();
    }

    public Team createTeam() {
        return new Team();
    }

    public CallCentre createCallCentre() {
        return new CallCentre();
    }

    public Pac createPac() {
        return new Pac();
    }

    /**
     * Wraps an existing Pac as the global element pac; the null scope argument marks the
     * declaration as global rather than local to an enclosing type, and the value is stored by
     * reference, not copied. For example, marshalling createPac(p) writes an element named pac
     * holding p's fields.
     */
    @XmlElementDecl(namespace = "", name = "pac")
    public JAXBElement<Pac> createPac(Pac value) {
        return new JAXBElement<Pac>(_Pac_QNAME, Pac.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "offer")
    public JAXBElement<Offer> createOffer(Offer value) {
        return new JAXBElement<Offer>(_Offer_QNAME, Offer.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "team")
    public JAXBElement<Team> createTeam(Team value) {
        return new JAXBElement<Team>(_Team_QNAME, Team.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "customer")
    public JAXBElement<Customer> createCustomer(Customer value) {
        return new JAXBElement<Customer>(_Customer_QNAME, Customer.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "response")
    public JAXBElement<Response> createResponse(Response value) {
        return new JAXBElement<Response>(_Response_QNAME, Response.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "message")
    public JAXBElement<Message> createMessage(Message value) {
        return new JAXBElement<Message>(_Message_QNAME, Message.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "caseStat")
    public JAXBElement<CaseStat> createCaseStat(CaseStat value) {
        return new JAXBElement<CaseStat>(_CaseStat_QNAME, CaseStat.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "decisionOutput")
    public JAXBElement<DecisionOutput> createDecisionOutput(DecisionOutput value) {
        return new JAXBElement<DecisionOutput>(_DecisionOutput_QNAME, DecisionOutput.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "skill")
    public JAXBElement<Skill> createSkill(Skill value) {
        return new JAXBElement<Skill>(_Skill_QNAME, Skill.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "request")
    public JAXBElement<Request> createRequest(Request value) {
        return new JAXBElement<Request>(_Request_QNAME, Request.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "tariff")
    public JAXBElement<Tariff> createTariff(Tariff value) {
        return new JAXBElement<Tariff>(_Tariff_QNAME, Tariff.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "callCentre")
    public JAXBElement<CallCentre> createCallCentre(CallCentre value) {
        return new JAXBElement<CallCentre>(_CallCentre_QNAME, CallCentre.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "service")
    public JAXBElement<Service> createService(Service value) {
        return new JAXBElement<Service>(_Service_QNAME, Service.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "action")
    public JAXBElement<Action> createAction(Action value) {
        return new JAXBElement<Action>(_Action_QNAME, Action.class, null, value);
    }

    /**
     * The XML element is named case, which is a reserved word in Java, so the bound class is Case
     * and the lookup key stays lower-case.
     */
    @XmlElementDecl(namespace = "", name = "case")
    public JAXBElement<Case> createCase(Case value) {
        return new JAXBElement<Case>(_Case_QNAME, Case.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "campaign")
    public JAXBElement<Campaign> createCampaign(Campaign value) {
        return new JAXBElement<Campaign>(_Campaign_QNAME, Campaign.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "subscriber")
    public JAXBElement<Subscriber> createSubscriber(Subscriber value) {
        return new JAXBElement<Subscriber>(_Subscriber_QNAME, Subscriber.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "user")
    public JAXBElement<User> createUser(User value) {
        return new JAXBElement<User>(_User_QNAME, User.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "billingArrangement")
    public JAXBElement<BillingArrangement> createBillingArrangement(BillingArrangement value) {
        return new JAXBElement<BillingArrangement>(_BillingArrangement_QNAME, BillingArrangement.class, null, value);
    }

    /**
     * Unlike the other plain factories, the method name follows the XML type name
     * SMServiceChangeParam while the returned class is Param, so the mapping is by the registered
     * type, not by matching names.
     */
    public Param createSMServiceChangeParam() {
        return new Param();
    }

    /**
     * Same naming split as above: the SMServiceChangeParams XML type is bound to the Params class.
     */
    public Params createSMServiceChangeParams() {
        return new Params();
    }

    /**
     * Declares SMServiceChangeParams as a global element whose content is a Params bean, giving
     * that list type an element name in addition to the type name it already carries.
     */
    @XmlElementDecl(namespace = "", name = "SMServiceChangeParams")
    public JAXBElement<Params> createSMServiceChangeParams(Params value) {
        return new JAXBElement<Params>(_SMServiceChangeParams_QNAME, Params.class, null, value);
    }

    /**
     * Wraps a single Param under the element name SMServiceChangeParam, matching the XML type name
     * declared on Param.
     */
    @XmlElementDecl(namespace = "", name = "SMServiceChangeParam")
    public JAXBElement<Param> createSMServiceChangeParam(Param value) {
        return new JAXBElement<Param>(_SMServiceChangeParam_QNAME, Param.class, null, value);
    }

}
