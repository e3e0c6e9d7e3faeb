/*
 * Converts between one payload and XML text with JAXB, choosing one of three shared JAXB contexts
 * from the step's type when it is constructed. Build a step from an object to marshal it with
 * toString, or from a Class to read XML into that type with getObject. toString wraps the object
 * in an element whose local name is the class's canonical name. Most failures return null after a
 * warning, but stream and parse errors in getObject are thrown as JAXBException.
 */
package cz.taldatix.tmobile.wintell.request;

import cz.taldatix.tmobile.wintell.ags.model.Params;
import cz.taldatix.tmobile.wintell.ags.model.Request;
import cz.taldatix.tmobile.wintell.ags.model.Response;
import cz.taldatix.tmobile.wintell.context.DefaultUnknownWintellActionContext;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;
import cz.taldatix.tmobile.wintell.tibor.model.TibcoMessage;
import cz.tmobile.ei.wintell.datatypes.MoreInfoReq;
import cz.tmobile.ei.wintell.datatypes.MoreInfoResp;
import cz.tmobile.ei.wintell.datatypes.WintellRequest;
import cz.tmobile.ei.wintell.datatypes.WintellResponse;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class WintellRequestStep {

	
	/**
	 * Set only by the Object constructor; the other two constructors leave it null.
	 */
	private Object	object ;
	/**
	 * Chooses the context in jaxbAlloc and is the declared type for unmarshalling; the Object
	 * constructor takes the exact runtime class, so a subclass of a listed type selects no
	 * context.
	 */
	private Class   type ;
	/**
	 * Shared across all steps. If a context cannot be created, it stays null without logging, and
	 * every step using it returns null from toString and getObject.
	 */
	private static JAXBContext jaxbContextT = allocJAXBc("net.tmobile.ei.messaging.datatypes:cz.tmobile.ei.wintell.datatypes");
	/**
	 * Like jaxbContextT, these become null when creation fails.
	 */
	private static JAXBContext jaxbContextAGS = allocJAXBc("cz.taldatix.tmobile.wintell.ags.model");
	private static JAXBContext jaxbContextTIB = allocJAXBc("cz.taldatix.tmobile.wintell.tibor.model");
	private final static WintellLogger 				log = WintellLogger.getLogger(WintellRequestStep.class);
	private static final WintellActionContext defaultActionContext = DefaultUnknownWintellActionContext.getInstance();
	
	
	/**
	 * Paired with jaxbContext; only toString uses it, and getObject ignores it.
	 */
	private QName jaxbQ = null ;
	private JAXBContext jaxbContext = null ;
	
	/**
	 * Returning null instead of throwing keeps a bad package path from failing static
	 * initialisation; the problem shows up later as null results.
	 */
	private static JAXBContext allocJAXBc( String path ) {
		JAXBContext jc ;
		try {
			jc = JAXBContext.newInstance(path, WintellRequestStep.class.getClassLoader());
	    } catch (JAXBException e) {
	    	jc = null ; 
	    }
	    return jc ;
	}
	
	/**
	 * Types not listed here leave jaxbContext null. The QName local part is the canonical class
	 * name.
	 */
	private void jaxbAlloc(WintellActionContext ctx) {
		
		if ( type == WintellRequest.class ||
				type == WintellResponse.class ||
				type == MoreInfoReq.class ||
				type == MoreInfoResp.class 
				) {
			jaxbContext = jaxbContextT ; 
			// The local part is the full name, for example
			// cz.tmobile.ei.wintell.datatypes.WintellRequest, with the datatypes namespace.
			jaxbQ = new QName("http://wintell.ei.tmobile.cz/datatypes", type.getCanonicalName()) ;
		}
		if ( type == Request.class ||
				type == Response.class ||
				type == Params.class 
				) {
			jaxbContext = jaxbContextAGS ;
			// AGS and TIB types use an empty namespace.
			jaxbQ = new QName("", type.getCanonicalName()) ;
			log.info(ctx, "rsAGS:"+ type.getName());
		}
		if ( type == TibcoMessage.class ) {
			jaxbContext = jaxbContextTIB ;
			
			jaxbQ = new QName("", type.getCanonicalName()) ;
		}
		
	}
	
	
	/**
	 * type stays null here, so no context is selected.
	 */
	public WintellRequestStep( WintellActionContext ctx) {
		// pre-allocate JAXB
		jaxbAlloc(ctx);
	}
	public WintellRequestStep(Object object, WintellActionContext ctx) {
		this.object = object ;
		type = object.getClass() ;
		// pre-allocate JAXB
		jaxbAlloc(ctx);
		
	}
	/**
	 * With object left null, this step is meant for getObject.
	 */
	public WintellRequestStep(Class type, WintellActionContext ctx) {
		this.type = type ;
		
		jaxbAlloc(ctx);
	}
	 
	@XmlTransient
	@Override
	public String toString() {
		
		
 
		// object must be non-null. A String is returned as is, without marshalling.
		if ( object.getClass() == String.class ) 
			return (String) object ;
		
		if ( jaxbContext == null ) 
			return null ;
			
		Marshaller marshaller = null;
		
	     try {
	       marshaller = jaxbContext.createMarshaller();
	    } catch (JAXBException e) {
	    	log.warn(defaultActionContext,"jaxbException: "+e.getMessage(), e) ;
	        return null ;
	    }
	 
	    try {
	      // The object's runtime class is the declared type and jaxbQ is the root name, so the
	      // output does not depend on any root element annotation on the class.
	      @SuppressWarnings({ "rawtypes", "unchecked" })
	    JAXBElement jaxbElement = new JAXBElement(jaxbQ, object.getClass(), null, object);
	 
	      // Formatted output adds line breaks and indentation to the returned string.
	      marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
	 
	      StringWriter writer = new StringWriter();
	      marshaller.marshal(jaxbElement, writer);
	      
	      return writer.toString();

	    } catch (PropertyException e) {
	    	log.warn(defaultActionContext,"propertyException: "+e.getMessage(), e) ;
	    } catch (JAXBException e) {
	    	log.warn(defaultActionContext,"jaxbException: "+e.getMessage(), e) ;
	    }
	    // Reached only after a PropertyException or JAXBException has been logged.
	    return(null) ;
	    
	}
	
	/**
	 * Returns null when no context was selected or no unmarshaller can be created; stream creation
	 * and parse errors are thrown instead.
	 */
	public Object getObject(String xml ) throws UnsupportedEncodingException, JAXBException {
		if ( jaxbContext == null ) 
			return null ;
			
		 Unmarshaller unmarshaller = null;
		 try {
			unmarshaller = jaxbContext.createUnmarshaller();
		 } catch (JAXBException e) {
		 	log.warn(defaultActionContext,"jaxbException: "+e.getMessage(), e) ;
		    return null;
		 }
		 // The bytes are UTF-8, so an XML declaration naming a different encoding would misread
		 // non-ASCII text.
		 ByteArrayInputStream input = new ByteArrayInputStream (xml.getBytes("UTF8"));
		 // parser without DTD / external entity support
		 XMLInputFactory inputFactory = XMLInputFactory.newFactory();
		 // With external entities and DTDs off, the parser neither fetches outside resources nor
		 // expands declared entities.
		 inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		 inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		 XMLStreamReader reader;
		 try {
			reader = inputFactory.createXMLStreamReader(input);
		 } catch (XMLStreamException e) {
			throw new JAXBException(e);
		 }
		 @SuppressWarnings({ "unchecked", "rawtypes" })
		 JAXBElement result = unmarshaller.unmarshal(reader, type);
		 return  result.getValue() ;
	}
}
