/*
 * Builds an event from request parameters by taking the simple class name from EV, resolving it
 * within this package, and invoking that class's public constructor taking the parameter map and
 * action context.
 */
package cz.taldatix.tmobile.wintell.events;

import cz.taldatix.tmobile.wintell.context.WintellActionContext;

import java.lang.reflect.Constructor;
import java.util.Map;

public class EventFactory {
	
	public static GeneralEvent createEvent(  Map<String,String> params, WintellActionContext actionContext ) throws Exception {
		String cn = params.get( "EV" );
		if( cn==null ) throw new Exception("no EV=class is specified");
		// For example, EV=FindCaller resolves to cz.taldatix.tmobile.wintell.events.FindCaller.
		cn = EventFactory.class.getPackage().getName() + '.' + cn;
		Class cls;
		try {
			// Any class in this package can be named; a missing one becomes an Exception carrying
			// the full class name.
			cls = EventFactory.class.getClassLoader().loadClass( cn );
		} catch( ClassNotFoundException e ) {
			throw new Exception("cannot find class for EV='" + cn + "'");
		}
		// A class lacking this constructor makes getConstructor throw NoSuchMethodException, which
		// propagates unwrapped.
		Constructor ctor = cls.getConstructor( Map.class, WintellActionContext.class );
		GeneralEvent e = null;
		try {
			e = (GeneralEvent) ctor.newInstance( params, actionContext );
		} catch( Exception _e ) {
			String s = "";
			if( _e.getCause()!=null ) s = _e.getCause().getMessage();
			throw new Exception("cannot accept event EV='" + cn + "': " + s, _e );
		}
		return e;
	}	
	
}
