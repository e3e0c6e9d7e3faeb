/*
 * Event for the caller-lookup hook, stored in EVENT_FindCaller joined to the AgsEvent table. It
 * adds the public hook field, which the AgsEvent parameter constructor hands to setFields with the
 * rest.
 */
package cz.taldatix.tmobile.wintell.events;

import cz.taldatix.tmobile.wintell.context.WintellActionContext;

import java.io.Serializable;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "EVENT_FindCaller")
public class FindCaller extends AgsEvent implements Serializable {

	private static final long serialVersionUID = 3213316609477856472L;

	@EventField(name = "HOOK", exVal="1.1", descr="identification for place of Hook: “1.1”, “1.2”, “2.1” or “2.2” see the “Hooks” below [string]" )
    public String hook; // string
	
	public FindCaller( Map<String,String> params, WintellActionContext ctx ) throws Exception {
		super(params, ctx);
	}
	
	/**
	 * Chooses the label by the hook's first character: "1.1" or "1.2" gives the first, anything
	 * else such as "2.1" the second; hook must be non-null.
	 */
	@Transient
	public String getMessageName() {
		if( hook.startsWith("1") ) {
			return "Vyhledání čísla";
		} else {
			return "Manuální volání";
		}
	}

	/**
	 * No-argument constructor for the persistence provider.
	 */
	public FindCaller() {
	}

	public String getHook() {
		return hook;
	}

	public void setHook( String hook ) {
		this.hook = hook;
	}

}
