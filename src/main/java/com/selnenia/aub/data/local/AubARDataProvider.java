/*
 * Builds the list of places from the bundled XML asset aubar.xml, one AUBPlace per Location
 * element. Each element's Name, description, latitude and longitude attributes are copied in,
 * along with an optional description2. Any parser setup, read or XML parse failure prints the
 * stack trace and returns null instead of a list.
 */
package com.selnenia.aub.data.local;

import android.content.Context;

import com.selnenia.aub.data.local.objects.AUBPlace;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AubARDataProvider {
	
	Context context;
	
	/**
	 * These hold only the element being read and are overwritten on each loop pass and on each
	 * call.
	 */
	private String name;
	private String desc;
	private String desc2;
	private String latitude;
	private String longitude;
	
	public AubARDataProvider(Context c)
	{
		this.context=c;
	}
	
	public ArrayList<AUBPlace> getAUBPlaces()
	{
		ArrayList<AUBPlace> aubplaces=new ArrayList<AUBPlace>();

		DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder db=dbf.newDocumentBuilder();
			InputStream inputStream=context.getAssets().open("aubar.xml");
			Document doc=db.parse(inputStream);
			inputStream.close();
			// Merges adjacent text nodes so the tree has one form before it is queried.
			doc.getDocumentElement().normalize();
			NodeList nodeList=doc.getElementsByTagName("Location");
			for(int i=0;i<nodeList.getLength();i++)
			{
				Node node=nodeList.item(i);
				name=node.getAttributes().getNamedItem("Name").getNodeValue();
				desc=node.getAttributes().getNamedItem("description").getNodeValue();
				// description2 is read only when the element has exactly five attributes; with
				// four or six it is set to an empty string.
				if(node.getAttributes().getLength()==5)
					desc2=node.getAttributes().getNamedItem("description2").getNodeValue();
				else
					desc2="";
				latitude=node.getAttributes().getNamedItem("latitude").getNodeValue();
				longitude=node.getAttributes().getNamedItem("longitude").getNodeValue();
				final AUBPlace holder = new AUBPlace();
				holder.setName(name);
				holder.setDescription(desc);
				holder.setDesc2(desc2);
				holder.setLatitude(latitude);
				holder.setLongitude(longitude);
				aubplaces.add(holder);
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			aubplaces=null;
		} catch (IOException e) {
			e.printStackTrace();
			aubplaces=null;
		} catch (SAXException e) {
			e.printStackTrace();
			aubplaces=null;
		}
		
		return aubplaces;
	}

}
