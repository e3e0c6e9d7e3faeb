/*
 * JPA entity that stores one logged request or response step, keyed by a request id plus the
 * step's position within that request. Both constructors take the step's text from
 * WintellRequestStep.toString() through setRequestStep, which also stamps the time; they then
 * store the type and state. When an event is given, setupEvent must run before event.addLog(this),
 * because it reads the event's getLogReq() size as the new position. Without an event the key
 * stays an empty Id. Equality and hashing use only the key, so two instances with the same request
 * id and position are equal even if their content differs.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.events.GeneralEvent;
import cz.taldatix.tmobile.wintell.request.WintellRequestStep;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/***
 * RequestLog entity agregates a single process step in one event context
 *
 */
@Entity
@Table(name = "LOG_REQUEST")
public class RequestLog implements Serializable
{
	private static final long	serialVersionUID	= -8633683693278520174L;
    
    /*
	 * Primary key identifier class
	 * compound primary key = field requestId + field position
	 */
	@Embeddable
	public static class Id implements Serializable
	{
		private static final long	serialVersionUID	= 8516471889773547325L;
		/**
		 * Not updatable, so once a row is inserted its request id cannot be changed through this
		 * field.
		 */
		@Column(name="REQUEST_ID", nullable=false, updatable=false )
		private Long				requestId			= null;
		@Column(name="POSITION" )
		private Integer				position			= null;
		// JPA needs obligatory constructor without args 
		public Id(){};
		public Id( Long requestId, Integer position )
		{
			this.requestId = requestId;
			this.position = position;
		}
		@Transient
		public boolean equals(Object o) {
			// Both key fields must be set before equals or hashCode is called, because each one
			// dereferences requestId and position.
			if (o == null || !(o instanceof RequestLog.Id))
				return false;
			Id that = (Id) o;
			return requestId.equals(that.requestId) && position.equals(that.position);
		}
		@Transient
		public int hashCode() {
			// Adds the two hashes together, so requestId 5 with position 2 gives 7.
			return( requestId.hashCode() + position.hashCode() );
		}
		@Transient
		public String toString() {
			// Renders as "[requestId/position]", for example "[5/2]".
			return "[" + requestId + "/" + position + "]";
		}
		public Long getRequestId() {
			return requestId;
		}
		public void setRequestId(Long requestId) {
			this.requestId = requestId;
		}
		public Integer getPosition() {
			return position;
		}
		public void setPosition(Integer position) {
			this.position = position;
		}
		
	};
	public RequestLog() {
		// JPA needs obligatory constructor without args 
	}
    /**
     * The step is recorded first, so ts and ms mark construction time and not the moment of
     * persistence.
     */
    public RequestLog( GeneralEvent e, Object o,  String type, String state, WintellActionContext ctx ) {
        setRequestStep( new WintellRequestStep( o, ctx ) );
        // standard: request & response
        setType( type );
        setState( state );
        if( e != null ) {
            // new in-event request/response
            setupEvent( e );
            setEvent( e );
            event.addLog(this);
        } else {
            // anonymous request/response
            id = new Id(); 
        }
    }
    /**
     * Used when the caller already knows the position in an existing request, so no event lookup
     * or addLog takes place.
     */
    public RequestLog(Long requestId, int pos, Object o,  String type, String state, WintellActionContext ctx ) {
        setRequestStep( new WintellRequestStep( o, ctx ) );
        setType( type );
        setState( state );
        // insert position in this existing event 
        id = new Id(requestId,pos);
   }

    /**
     * This default is replaced by each non-default constructor, and setupEvent replaces it again.
     */
    @EmbeddedId
    public Id	id = new Id();

    /**
     * Shares the REQUEST_ID column with the key and is neither insertable nor updatable, so the
     * stored request id always comes from id and never from event.
     */
    @ManyToOne
	@JoinColumn(name = "REQUEST_ID", nullable = false, updatable = false, insertable = false)
    private GeneralEvent	event;
    
    @Column(name = "XML", length = 9999)
	private String			xml;

    /**
     * Unannotated fields are persisted under default column mapping; delta is never set inside
     * this class.
     */
    Date ts;
	String type;
	String state;
	Long ms;
    Integer delta;
    
    @Transient
    public void setupEvent( GeneralEvent e ) {
        // find insert position for new RequestLog step
        int pos = e.getLogReq().size();
        // Position is the count of steps logged so far: an event that already holds 3 steps gives
        // this one position 3.
        id = new Id(e.getRequestId(),pos);
    }
    public String getXml() {
        return xml;
    }
    public void setXml(String xml) {
        this.xml = xml;
    }
    
    @Transient
    public void setRequestStep( WintellRequestStep r ) {
        // The clock is read twice, once for ts as a Date and once for ms as epoch milliseconds, so
        // the two values can differ by a few milliseconds.
        xml = r.toString();
        setTs( new Date() );
        ms = System.currentTimeMillis();
    }

    @Transient
    public int getPosition() {
        // Unboxes the key's Integer position, so the key must have a position set before this is
        // called.
        return id.position;
    }

    @Transient
    public String toString() {
        // Returns the stored step text, which is null until setRequestStep or setXml has run.
        return xml;
    }

    public Date getTs() {
        return ts;
    }
    public void setTs(Date ts) {
        this.ts = ts;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public GeneralEvent getEvent() {
        return event;
    }
    public void setEvent(GeneralEvent event) {
        this.event = event;
    }
    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }
    public Long getMs() {
        return ms;
    }
    public void setMs(Long ms) {
        this.ms = ms;
    }
    public Integer getDelta() {
        return delta;
    }
    public void setDelta(Integer delta) {
        this.delta = delta;
    }
    public Id getId() {
        return id;
    }
    public void setId(Id id) {
        this.id = id;
    }
    
    @Transient
    public boolean equals(Object o) {
        if (o == null || !(o instanceof RequestLog))
            return false;
        RequestLog that = (RequestLog) o;
        // Delegates to Id.equals, so this entity's key must have both fields set.
        return this.id.equals(that.id);
    }
    
    @Transient
    public int hashCode() {
        return id.hashCode();
    }
    
}
