/*
 * A serializable bean for a user: an int id, a name, lists of Skill and Team beans and two boolean
 * flags, all bound by JAXB through the fields.
 */
package cz.taldatix.tmobile.wintell.ags.model;

import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	/**
	 * Both lists start empty, so a new User can be filled through the getters. The setters replace
	 * the list reference and also accept null.
	 */
	private ArrayList<Skill> skillsList = new ArrayList<Skill>();
	private ArrayList<Team> teamList = new ArrayList<Team>();
	private boolean salesCoord;
	private boolean salesRep;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Skill> getSkillsList() {
		return skillsList;
	}

	public void setSkillsList(ArrayList<Skill> skillsList) {
		this.skillsList = skillsList;
	}

	public ArrayList<Team> getTeamList() {
		return teamList;
	}

	public void setTeamList(ArrayList<Team> teamList) {
		this.teamList = teamList;
	}

	/**
	 * The boolean getters use get rather than is. Since JAXB binds the fields here, not these
	 * methods, that naming does not change the XML.
	 */
	public boolean getSalesCoord() {
		return salesCoord;
	}

	public void setSalesCoord(boolean salesCoord) {
		this.salesCoord = salesCoord;
	}

	public boolean getSalesRep() {
		return salesRep;
	}

	public void setSalesRep(boolean salesRep) {
		this.salesRep = salesRep;
	}

}
