/*
 * Copies data from web-service datatype objects into model objects by reflection. mapStructure
 * handles Campaign with explicit field rules and returns. For any other source, it walks every
 * public setter of the target, reads the matching getter of the source, converts the value and
 * invokes the setter. Nested datatypes and list items are instantiated through allocMappedClass
 * and mapped recursively. mapStructure logs and skips any property it cannot convert, while
 * mapField and getField let reflection exceptions propagate to the caller.
 */
package cz.taldatix.tmobile.wintell.request;

import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;
import cz.tmobile.ei.wintell.datatypes.Campaign;
import cz.tmobile.ei.wintell.datatypes.Customer;
import cz.tmobile.ei.wintell.datatypes.Service;
import cz.tmobile.ei.wintell.datatypes.Subscriber;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.XMLGregorianCalendar;

public class Map2Bom {

	private final static WintellLogger 				log = WintellLogger.getLogger(Map2Bom.class);
	
										
	/**
	 * Builds the fully qualified name from the target's package and the source class's simple
	 * name, so a source item class Foo maps to the class named Foo in the target package; an
	 * unloadable name is rethrown as a plain Exception.
	 */
	private static Object allocMappedClass(Package pkg, String className)
			throws Exception {
		Class clazz = null ;

		className = pkg.getName() + "." + className ;
		try {
			clazz = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new Exception("cannot load class: '"+className+"'" + e.getMessage() );
		}
		return allocMappedClass(clazz);
	}
	
	/**
	 * Requires a public no-argument constructor; a NoSuchMethodException from getConstructor
	 * propagates unchanged, and only failures of newInstance itself are rewrapped with the class
	 * name.
	 */
	private static Object allocMappedClass(Class clazz) throws Exception {
		Constructor ctr = clazz.getConstructor();
		Object instance = null;
		try {
			instance = ctr.newInstance();
		} catch (Exception e) {
			throw new Exception("cannot instantiate class'"
					+ clazz.getCanonicalName() + "'" + e.getMessage());
		}
		return instance;
	}

    /**
     * o is the source and mo the target; both must be non-null. A Campaign source always returns
     * after its own branch, so if mo is not the model Campaign nothing is set at all.
     */
    public static void mapStructure(Object o, Object mo, WintellActionContext actionContext) {
    	
	if ( o instanceof Campaign ) {
		Campaign camp = (Campaign) o ;
		if ( mo instanceof cz.taldatix.tmobile.wintell.ags.model.Campaign ) {
		cz.taldatix.tmobile.wintell.ags.model.Campaign target = (cz.taldatix.tmobile.wintell.ags.model.Campaign) mo ;
		
		// An absent or nil priority becomes 0 rather than being left unset.
		if ( camp.getWintellPriority() != null && !camp.getWintellPriority().isNil() ) {
			target.setWintellPriority(camp.getWintellPriority().getValue().intValue());
		} else {
			target.setWintellPriority(0);
		}
		
		
		// An absent nodeId element selects the older mapping, where the source id goes straight
		// into setId and cycleId, nodeId and campaignID are not touched.
		if ( camp.getNodeId() == null ) {
			/* old version of campaign without nodeId */
			log.warn(actionContext, "old version of campaign");
			if ( camp.getEndDate() != null && !camp.getEndDate().isNil() ) 
				target.setEndDate(camp.getEndDate()
							.getValue().toGregorianCalendar().getTime()) ;
			
			if ( camp.getId() != null )
				target.setId(camp.getId().intValue());
			if ( camp.getName() != null && !camp.getName().isNil() ) 
				target.setName(camp.getName().getValue()) ;
			if ( camp.getStartDate() != null && !camp.getStartDate().isNil() ) 
				target.setStartDate(camp.getStartDate()
							.getValue().toGregorianCalendar().getTime()) ;
		} else  {
			// In the newer mapping the marketing id fills setId and the source id fills
			// campaignID; each absent or nil value becomes the sentinel -1, e.g. a nil mktId gives
			// id -1.
			if ( camp.getEndDate() != null && !camp.getEndDate().isNil() ) 
				target.setEndDate(camp.getEndDate().getValue().toGregorianCalendar().getTime()) ;
			if ( camp.getMktId() != null && !camp.getMktId().isNil() ) {
				target.setId(camp.getMktId().getValue().intValue());
			} else {
				target.setId (-1) ;
			}
			if ( camp.getCycleId() != null && !camp.getCycleId().isNil() ) {
				target.setCycleId(camp.getCycleId().getValue().longValue());
			} else {
				target.setCycleId (-1L) ;
			}
			// nodeId is known to be non-null here but may still be nil, which still yields -1.
			if ( camp.getNodeId() != null && !camp.getNodeId().isNil() ) {
				target.setNodeId(camp.getNodeId().getValue().longValue());
			} else {
				target.setNodeId (-1L) ;
			}
			if ( camp.getId() != null ) {
				target.setCampaignID(camp.getId().longValue());
			} else {
				target.setCampaignID (-1L) ;
			}
			if ( camp.getName() != null && !camp.getName().isNil() ) 
				target.setName(camp.getName().getValue()) ;
			if ( camp.getStartDate() != null && !camp.getStartDate().isNil() ) 
				target.setStartDate(camp.getStartDate()
					.getValue().toGregorianCalendar().getTime()) ;
			
		}
		}
		return ;
	}
	
	// getMethods includes inherited public methods, so setters from superclasses are mapped too.
	for ( Method m:mo.getClass().getMethods()) {
	    if ( m.getName().startsWith("set")) {
		Class[] paramTypes = m.getParameterTypes() ;
		String name = m.getName().substring(3) ;
		Class[] argTypes = new Class[0] ;
		Object[] getData = new Object[0] ;
		// Uses the first parameter type, so every public set* method on the target is expected to
		// take at least one argument.
		Class  type = paramTypes[0] ;
		
		Method srcMethod = null ;
		String mName = "get"+name ;
		
		// Only primitive boolean switches to the isX getter; a Boolean wrapper parameter still
		// looks up getX.
		if ( type == boolean.class ) 
			mName = "is"+name ;
		
		try {
		    srcMethod = o.getClass().getMethod(mName, argTypes);
		} catch (NoSuchMethodException ex ) {
			log.debug(actionContext, o.getClass().getSimpleName()+"."+mName+"() cannot find");
		}
		
		if ( srcMethod == null ) { 
			log.debug(actionContext,"cannot get: " + o.getClass().getSimpleName() + "." + name + "("+mName+") -> " + type.getName());
			continue ;
		}
		
		Object value = null ;
		try {
			value = srcMethod.invoke(o, getData);
		} catch ( Exception e ) {
			log.debug(actionContext,o.getClass().getSimpleName() + "."+mName+"() cannot invoke");
		}
		// A null getter result, including one caused by an invoke failure above, skips the setter
		// so the target keeps its current value.
		if ( value  == null ) {
			log.debug(actionContext, "value of " + o.getClass().getSimpleName() + "." + name + ": null -> " + type.getName() + " := null ;-(");
			continue ;
		}
		
		Object dst = null  ;
		// Always false at this point because null values were skipped above; it turns true only
		// for nil JAXB elements, to suppress the error log below.
		boolean regNull = value == null ;
		
		// value directly assignable (primitives via their wrappers)
		if ( type.isInstance(value) ||
			(value instanceof Long && type == long.class ) ||
			(value instanceof Integer && type == int.class ) ||
			(value instanceof Double && type == double.class ) ||
			(value instanceof Boolean && type == boolean.class ) ) {
			// Matches the exact ArrayList class only; other list types are assigned as they are.
			// Each item is mapped into a new instance of the same-named class in the target
			// package, and items whose class cannot be allocated are dropped from the list.
			if ( value.getClass() == ArrayList.class ) {
				ArrayList  list  = new ArrayList();
				for ( Object item:(ArrayList) value ) { 
					Object dstItem = null ;
					try {
						dstItem = allocMappedClass(mo.getClass().getPackage(), item.getClass().getSimpleName());
					} catch (Exception e) {
						log.error(actionContext, "cannot get class/alloc instance:" +
								mo.getClass().getPackage().getName()+"."+item.getClass().getSimpleName()+
								" in mapping(array item): "+
								o.getClass().getSimpleName()+"."+name+" -> " +
								type.getName() + 
								" : "+
								e.getMessage()
								);
						continue ;	
					}
					mapStructure(item, dstItem, actionContext);
					list.add(dstItem) ;
					
				}
				log.debug(actionContext, o.getClass().getSimpleName()+"."+"set"+name+"() List#"+list.size());
				dst = list ;
			} else {
				dst = value ;
			}
		} else if  ( value instanceof BigInteger && type == int.class ) {
			// intValue keeps only the low 32 bits, so values outside the int range wrap around.
			dst = ((BigInteger) value).intValue() ;
		} else  if ( value instanceof Double && ( type == int.class || type == Integer.class) ) {
			// Truncates toward zero, e.g. 3.9 becomes 3 and -3.9 becomes -3.
			dst = ((Double) value).intValue() ;
		} else  if ( value instanceof Double && ( type == long.class || type == Long.class) ) {
			dst = ((Double) value).longValue() ;
			
		} else  if ( value instanceof BigInteger  && type == String.class && 
				o instanceof Subscriber && name.equals("ContractType") ) {
			dst = ((BigInteger) value).toString() ;
		} else  if ( value instanceof Double && type == String.class && 
			o instanceof Subscriber &&
			name.equals("ContractType")) {
			dst = ((Double) value).toString() ;
			
			
		} else if ( value instanceof XMLGregorianCalendar ) {
			XMLGregorianCalendar xG = (XMLGregorianCalendar) value ;
			dst = xG.toGregorianCalendar().getTime() ;
			
		} else  if ( value instanceof JAXBElement ) {
			JAXBElement e = (JAXBElement) value ;
			// A nil element sets regNull so the property is skipped without an error log.
			if ( !e.isNil() ) {
				Object innerValue = e.getValue() ;
				if ( type.isInstance(innerValue) ||
					(innerValue instanceof Long && type == long.class ) ||
					(innerValue instanceof Integer && type == int.class ) ||
					(innerValue instanceof Double && type == double.class ) ||
					(innerValue instanceof Boolean && type == boolean.class ) ) {
					dst = innerValue ;
				} else if  ( e.getDeclaredType() == XMLGregorianCalendar.class && type == Date.class) {
					XMLGregorianCalendar xG = (XMLGregorianCalendar) innerValue ;
					dst = xG.toGregorianCalendar().getTime() ;
				} else if  ( innerValue instanceof BigInteger && type == int.class ) {
					BigInteger xG = (BigInteger) innerValue ;
					dst = xG.intValue() ;
				} else  if ( innerValue instanceof Double && ( type == int.class || type == Integer.class) ) {
					Double xG = (Double) innerValue ;
					dst = xG.intValue() ;
				} else  if ( innerValue instanceof Double && ( type == long.class || type == Long.class) ) {
					Double xG = (Double) innerValue ;
					dst = xG.longValue() ;
				 } else if  ( o instanceof Service && name.equals("Channel") && innerValue instanceof BigInteger ) {
					 dst = ((BigInteger) innerValue).toString() ;
				} else if  ( o instanceof Service && name.equals("Channel") && innerValue instanceof Double ) {
					dst = ((Double) innerValue).toString() ;					
				}
				// Logs a non-nil element whose inner value matched no conversion, naming the
				// declared type to show which case is not handled.
				if ( dst == null ) 
					log.error(actionContext, o.getClass().getSimpleName() + "." + name + ": " +
						value.getClass().getName() 
						+ " -> " + type.getName() + ", unused JAXB type:" + e.getDeclaredType().getName());
			} else {  
				regNull = true ;
			}
		} else  if (value instanceof Customer.MarketingSegment) {
			Customer.MarketingSegment ms = (Customer.MarketingSegment) value ;
			dst = String.valueOf(ms.getId()) ;
		
			
		} else  if ( value.getClass().getPackage().getName().equals("cz.tmobile.ei.wintell.datatypes") ) {
			Object mappedValue = null ;
			try {
				mappedValue = allocMappedClass(type) ;
			} catch (Exception e) {
				log.error(actionContext,"cannot get class/alloc instance:" +
						mo.getClass().getPackage().getName()+"."+value.getClass().getSimpleName()+
						" in mapping: "+
						o.getClass().getSimpleName()+"."+name+" -> " +
						type.getName() + 
						" : "+
						e.getMessage(),
						e
						);
				
				continue ;	
			}
			mapStructure(value, mappedValue, actionContext);
			dst = mappedValue ; 
		} 
		
		// Reached when no branch produced a value; a nil JAXB element is skipped silently, any
		// other case is logged as an error.
		if ( dst == null ) {
			if ( !regNull )	
				log.error(actionContext,o.getClass().getSimpleName() + "." + name + ": " +
					value.getClass().getName() 
					+ "-> " + type.getName() + " == null ;-(");
			continue ;
		}
		Object data[] = { dst } ;
		
		try {
			// A setter failure is logged as fatal but does not stop the remaining properties from
			// being mapped.
			m.invoke(mo, data);
			log.debug(actionContext, o.getClass().getSimpleName()+"."+"set"+name+"() invoked");
		} catch ( Exception e ) {
			log.fatal(actionContext, "cannot set value:" + mo.getClass().getPackage().getName()+"."+value.getClass().getSimpleName()+
					" in mapping: "+
					o.getClass().getSimpleName()+"."+name+" -> " +
					type.getName() + 
					" : "+
					e.getMessage(),
					e
					);
		}
	    }	
	}
    }
    
 
    /**
     * Looks up the setter by the exact runtime class of the value, so a setter declared with a
     * primitive or a supertype parameter is not found and NoSuchMethodException is thrown; a null
     * getter result fails on value.getClass().
     */
    public static void mapField(Object srcObj, String srcField,
			Object dstObj, String dstField) throws SecurityException,
			NoSuchMethodException, IllegalArgumentException,
			IllegalAccessException, InvocationTargetException {
    	Class[] srcArgTypes = new Class[0] ;
		Object[] srcData = new Object[0] ;
		
		Method srcMethod = srcObj.getClass().getMethod("get"+srcField, srcArgTypes);
		Object value = srcMethod.invoke(srcObj, srcData) ;
		Class[] dstArgTypes = { value.getClass() } ;
		Method dstMethod = dstObj.getClass().getMethod("set"+dstField, dstArgTypes);
		Object dstData[] = { value } ;
		dstMethod.invoke(dstObj, dstData) ;
		
	}
    
    
    /**
     * Returns the raw getter result, so JAXB wrappers and XML calendars come back unconverted;
     * lookup and invoke failures propagate.
     */
    public static Object getField(Object srcObj, String srcField) throws SecurityException,
			NoSuchMethodException, IllegalArgumentException,
			IllegalAccessException, InvocationTargetException {
    	/* get */
    	Class[] srcArgTypes = new Class[0] ;
    	Object[] srcData = new Object[0] ;
		
		Method srcMethod = srcObj.getClass().getMethod("get"+srcField, srcArgTypes);
		return srcMethod.invoke(srcObj, srcData) ;
		
	}
}
