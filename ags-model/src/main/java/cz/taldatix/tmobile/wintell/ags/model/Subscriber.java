/*
 * A serializable data holder for one subscriber record, mapped to XML by JAXB through its fields
 * rather than its accessors. It carries identity, SIM and contract state, usage counters, prepaid
 * credit, a tariff, and three lists of campaigns, Pacs and services. The constructor starts each
 * list empty, and each add method recreates its list if a setter has since stored null, so setters
 * and adders can be called in any order. No method validates or copies its input.
 */
package cz.taldatix.tmobile.wintell.ags.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB read and write the fields themselves, private ones included, so renaming
 * a field changes the XML element name even if its getter and setter keep their names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType
public class Subscriber implements Serializable {
    /**
     * Serialized instances carry this fixed id, so they stay readable after compatible field
     * changes as long as it is left as is.
     */
    private static final long serialVersionUID = 4338114745018107269L;

   private String msisdn;

   private int id;

   private boolean newJoinerInd;

   private String activationType;

   private Date simActivationDate;

   private String simStatus;

   private String contractType;

   private Date contractExpirationDate;

   private Date dob;

   private int numMinutesUsed;

   private int numSmsUsed;

   private int numMmsUsed;
   
   private int numCallsToAgent;

   private double prepaidCredit;
   
   private Date firstCallToAgent;

   private Tariff tariff;

   private ArrayList<Campaign> campaignList;
   
   private ArrayList<Pac> pacList;
   
   private ArrayList<Service> serviceList;


   /**
    * Lists start empty so their getters return non-null on a new object; only a setter passing
    * null can make them null again.
    */
   public Subscriber() {
	   campaignList = new ArrayList<Campaign>();
	   pacList = new ArrayList<Pac>();
	   serviceList = new ArrayList<Service>();
   }
   
   public String getMsisdn() {
      return msisdn;
   }

   public void setMsisdn(String msisdn) {
      this.msisdn = msisdn;
   }

   public int getId() {
      return id;
   }

   public void setId(int id) {
      this.id = id;
   }
   
   public boolean getNewJoinerInd() {
	   return newJoinerInd;
   }
   
   public void setNewJoinerInd(boolean newJoinerInd) {
	   this.newJoinerInd = newJoinerInd;
   }

   public String getActivationType() {
      return activationType;
   }

   public void setActivationType(String activationType) {
      this.activationType = activationType;
   }

   public Date getSimActivationDate() {
      return simActivationDate;
   }

   public String getSimStatus() {
      return simStatus;
   }

   public void setSimStatus(String simStatus) {
      this.simStatus = simStatus;
   }

   public String getContractType() {
      return contractType;
   }

   public void setContractType(String contractType) {
      this.contractType = contractType;
   }

   public Date getContractExpirationDate() {
      return contractExpirationDate;
   }

   public void setContractExpirationDate(Date contractExpirationDate) {
      this.contractExpirationDate = contractExpirationDate;
   }

   public Date getDob() {
      return dob;
   }

   public void setDob(Date dob) {
      this.dob = dob;
   }

   public int getNumMinutesUsed() {
      return numMinutesUsed;
   }

   public void setNumMinutesUsed(int numMinutesUsed) {
      this.numMinutesUsed = numMinutesUsed;
   }

   public int getNumSmsUsed() {
	   return numSmsUsed;
   }
   
   public int getNumMmsUsed() {
       return numMmsUsed;
   }
   
   public void setNumMmsUsed(int numMmsUsed) {
       this.numMmsUsed = numMmsUsed;
   }

   public int getNumCallsToAgent() {
      return numCallsToAgent;
   }

   public void setNumCallsToAgent(int numCallsToAgent) {
      this.numCallsToAgent = numCallsToAgent;
   }
   
   public double getPrepaidCredit() {
       return prepaidCredit;
   }
   
   public void setPrepaidCredit(double prepaidCredit) {
       this.prepaidCredit = prepaidCredit;
   }

   public Date getFirstCallToAgent() {
      return firstCallToAgent;
   }

   public void setFirstCallToAgent(Date firstCallToAgent) {
      this.firstCallToAgent = firstCallToAgent;
   }
   
   public Tariff getTariff() {
      return tariff;
   }

   public void setTariff(Tariff tariff) {
      this.tariff = tariff;
   }

   /**
    * Hands back the live list, not a copy, so a caller's changes show up in this object and in
    * anything marshalled from it afterwards.
    */
   public ArrayList<Campaign> getCampaignList() {
      return campaignList;
   }

   public void setCampaignList(ArrayList<Campaign> campaignList) {
      this.campaignList = campaignList;
   }
   
   /**
    * Recreates the list if setCampaignList(null) cleared it; duplicates and null entries are
    * appended as given, since ArrayList accepts both.
    */
   public void addCampaign(Campaign campaign) {
      if (campaignList == null) {
    	  campaignList = new ArrayList<Campaign>();
      }
      campaignList.add(campaign);
   }
   
   /**
    * Like the other list getters, this exposes the internal list directly.
    */
   public ArrayList<Pac> getPacList() {
      return pacList;
   }

   public ArrayList<Service> getServiceList() {
	   return serviceList;
   }
   
   public void setPacList(ArrayList<Pac> pacList) {
      this.pacList = pacList;
   }
   
   /**
    * Same lazy recreation as addCampaign, for the Pac list.
    */
   public void addPac(Pac pac) {
      if (pacList == null) {
    	  pacList = new ArrayList<Pac>();
      }
      pacList.add(pac);
   }

   public void setServiceList(ArrayList<Service> serviceList) {
      this.serviceList = serviceList;
   }
   
   /**
    * Same lazy recreation as addCampaign, for the service list.
    */
   public void addService(Service service) {
      if (serviceList == null) {
    	  serviceList = new ArrayList<Service>();
      }
      serviceList.add(service);
   }

   public void setSimActivationDate(Date simActivationDate) {
       this.simActivationDate = simActivationDate;
   }

   public void setNumSmsUsed(int numSmsUsed) {
       this.numSmsUsed = numSmsUsed;
       
   }
   
   /**
    * Starts as an empty string rather than null, unlike the other reference fields, so
    * getChurnScore returns non-null until a setter passes null.
    */
   private String churnScore="";
   
   public String getChurnScore() { return this.churnScore; }
   public void setChurnScore(String value) { this.churnScore = value; }
   
   private SimProfiles simProfile;
   
   public SimProfiles getSimProfile() { return this.simProfile; }
   public void setSimProfile(SimProfiles value) { this.simProfile = value; }
   
   /**
    * Declared after the accessors above, yet JAXB with FIELD access still maps it, as it does
    * churnScore, simProfile and ardwTariffs.
    */
   private HintsType hints;
   
   public void setHints(HintsType hints) {this.hints=hints; }
   public HintsType getHints() { return this.hints; }
   
   private ArdwTariffsType ardwTariffs;

   public ArdwTariffsType getArdwTariffs() { return this.ardwTariffs; }
   public void setArdwTariffs(ArdwTariffsType value) { this.ardwTariffs = value; }
}
