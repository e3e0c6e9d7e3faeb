/*
 * Records one user session against an object given by an id string and an integer type, with start
 * and stop times and the events raised during it. The constructor stamps the start time, while the
 * stop time stays null until set. Events point back here through their own session field, which
 * holds the foreign key, so addEvent fills only the in-memory set. Equality and hashing use the
 * sequence-generated id alone.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.events.AgsEvent;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@SuppressWarnings({ "serial" })
@Entity
@Table(name = "WINTELL_SESSIONS")
public class WintellSession implements Serializable {
	
	private static final long serialVersionUID = -7093355319263669969L;

	@Id
	@GeneratedValue(generator = "SessionId")
	@SequenceGenerator(name = "SessionId", sequenceName = "SEQ_SESSION", allocationSize = 1)
	private long sessionId; 
	
	private String username;

	private Date sessionStart;
	
	private Date sessionStop;
	
	public WintellSession() {
	}
	
	// user and objectId must be non-null, since copying each with new String dereferences it.
	public WintellSession( String user, String objectId, int objectType ) {
		setUsername( new String(user));
		this.objectId = new String( objectId );
		this.objectType = objectType;
		sessionStart = new Date();
	}
	
    // mappedBy names the session field in AgsEvent, so that side writes the link; a TreeSet keeps
    // events in natural order, so every event must be comparable to the others, and events that
    // compare as equal are kept once.
    @OneToMany(mappedBy="session")
    private Set<AgsEvent> wintellEvents = new TreeSet<AgsEvent>();
    
	@Column( name="OBJECT_ID" )
	private String objectId;
	
	@Column( name="OBJECT_TYPE" )
	private int objectType;

	public Set<AgsEvent> getWintellEvents() {
		return wintellEvents;
	}

	public void setWintellEvents(Set<AgsEvent> wintellEvents) {
		this.wintellEvents = wintellEvents;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public int getObjectType() {
		return objectType;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Date getSessionStart() {
		return sessionStart;
	}

	public void setSessionStart(Date sessionStart) {
		this.sessionStart = sessionStart;
	}

	public Date getSessionStop() {
		return sessionStop;
	}

	public void setSessionStop(Date sessionStop) {
		this.sessionStop = sessionStop;
	}
	
    // Dates are appended only when set, so a session with id 5, user u1 and no dates prints
    // sessionId=5,username='u1'.
    @Transient
    public String toString() {
        String ret = "";
        ret += "sessionId=" + Long.toString(sessionId);
        ret += ",username='" + username + "'";
        if (sessionStart != null)
            ret += ",sessionStart=" + sessionStart.toString();
        if (sessionStop != null)
            ret += ",sessionStop=" + sessionStop.toString();
        return ret;
    }	
	
	// Adding here does not set the event's session, so setSession must also be called on the event
	// for the link to be stored.
	@Transient
	public void addEvent( AgsEvent e ) {
		wintellEvents.add( e );
	}
	
	// Sessions not yet saved all carry id 0 and compare equal to each other.
	@Transient
	public boolean equals(Object _t) {
		if (_t == null || !(_t instanceof WintellSession))
			return false;
		WintellSession t = (WintellSession) _t;
		return sessionId == t.sessionId;
	}

	@Transient
	public int hashCode() {
		return Long.hashCode(sessionId);
	}
	
}
