/*
 * Base persistent event carrying the IRP tag, the caller's SUID and an optional link to the
 * session it happened in. JOINED inheritance stores each subclass's own fields in its own table
 * joined to EVENT_Ags. The parameter constructor passes the public fields of the actual runtime
 * class, with the request parameters and action context, to setFields from GeneralEvent, so a
 * subclass's fields travel together with irpTag and suid. Subclasses supply the display name
 * through getMessageName.
 */
package cz.taldatix.tmobile.wintell.events;

import cz.taldatix.tmobile.wintell.WintellSession;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;

import java.io.Serializable;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PostPersist;
import javax.persistence.PrePersist;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.log4j.Logger;

@Inheritance(strategy=InheritanceType.JOINED)
@Entity
@Table(name = "EVENT_Ags")
public class AgsEvent extends GeneralEvent implements Serializable {
    static Logger log = Logger.getLogger(AgsEvent.class);

    private static final long serialVersionUID = -983203761387960724L;

	/**
	 * EventField is kept at runtime, so this metadata can be read by reflection from the field
	 * objects given to setFields.
	 */
	@EventField(name = "IRP_TAG", descr="IRP tag", mandatory=false)
    public String irpTag;

    @EventField(name = "SUID", exVal = "2322982", 
    		descr = "Calling party identification [string]. At least one of MSISDN and EXTID_SU must be specified")
    public String suid;

    /**
     * Owning side of the link mapped by WintellSession's event set; the column may be null for
     * events outside a session.
     */
    @ManyToOne
    @JoinColumn(name="sessionId", nullable=true)
    private WintellSession session;
	
	public AgsEvent() {
		super();
	} 
	
	@PrePersist
	public void PrePersist() { if( log.isDebugEnabled() ) log.debug( "@PrePersist: id=" + getRequestId() ); }
	
	/**
	 * The new Throwable is logged only for its stack trace, which shows the call path that led to
	 * the insert.
	 */
	@PostPersist
	public void PostPersist() { if( log.isDebugEnabled() ) log.debug( "@PostPersist: id=" + getRequestId(), new Throwable() ); }

    /**
     * Returns null here, so a plain AgsEvent prints as null: followed by its timestamp; subclasses
     * override it.
     */
    @Transient
    public String getMessageName() {
        return null;
    }

    /**
     * getSession - returns the Session information
     *
     * @return  the session data
     */
	public WintellSession getSession() {
		return session;
	}
	
	/**
	 * setSession - sets the session for the event
	 *
	 * @param session  the session
	 */
	public void setSession(WintellSession session) {
		this.session = session;
	}

    @Transient
    public String toString() {
        return getMessageName() + ":" + this.getTs(); 
    }
    
    /**
     * Gives -1 when no session is attached, otherwise the session's id.
     */
    @Transient
    public long getSessionId() {
    	return session == null? -1 : session.getSessionId(); 
    }

    /**
     * getFields returns only public fields, inherited ones included, so an annotated field must be
     * public to be passed on.
     */
    public AgsEvent( Map<String,String> params, WintellActionContext ctx ) throws Exception {
    	setFields( this.getClass().getFields(), params, ctx );
    }

	public String getSuid() {
		return suid;
	}

	public void setSuid(String suid) {
		this.suid = suid;
	}

	public String getIrpTag() {
		return irpTag;
	}

	public void setIrpTag(String irpTag) {
		this.irpTag = irpTag;
	}
    
}
