/*
 * SAX handler that builds a tree of provinces, cities and districts from XML. Each start tag
 * creates a fresh object named from its first attribute. Each matching end tag attaches that
 * object to its parent: districts to the current city, cities to the current province, provinces
 * to the result list. Only the latest province and city are remembered, so districts must nest
 * inside cities and cities inside provinces. A city end tag before any province, or a district end
 * tag before any city, throws NullPointerException.
 */
package com.velbevik.show.utils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** 
 * xml解析类 
 *  
 */  
public class XmlParserHandler extends DefaultHandler  
{  
    /** 存储所有的解析对象 **/  
    private List<Province> provinceList = new ArrayList<Province>();  
  
    public List<Province> getProvinces()  
    {  
        return provinceList;  
    }  

    /**
     * Replaces the list that parsed provinces are appended to; it must be set before parsing to
     * collect into a caller's list.
     */
    public void setProvinces(List<Province> provinceList)  
    {  
        this.provinceList = provinceList;  
    }  
  
    private Province mProvince;  
    private City mCity;  
    private District mDistrict;  
  
    @Override  
    public void startElement(String uri, String localName, String qName,  
            Attributes attributes) throws SAXException   
    {  
       
        if (qName.equals("province"))  
        {  
            mProvince = new Province();  
            // getValue(0) takes the first attribute by position, whatever its name; an element
            // with no attributes gets a null name.
            mProvince.setName(attributes.getValue(0));  
            mProvince.setCities(new ArrayList<City>());  
        }else if (qName.equals("city"))  
        {  
            mCity = new City();  
            mCity.setName(attributes.getValue(0));  
            mCity.setDistricts(new ArrayList<District>());  
        }else if (qName.equals("district"))  
        {  
            mDistrict = new District();
            mDistrict.setName(attributes.getValue(0));
        }  
    }  
  
    @Override  
    public void endElement(String uri, String localName, String qName)  
            throws SAXException   
    {  
        if (qName.equals("province"))  
        {  
            // The province joins the list only at its end tag, after its cities were attached
            // through mProvince.
            provinceList.add(mProvince);  
        }else if (qName.equals("city"))  
        {  
            mProvince.getCities().add(mCity);  
        }else if (qName.equals("district"))  
        {  
        	mCity.getDistricts().add(mDistrict);
        }  
          
    }  
      
  
    /**
     * These are inner, non-static classes, so code outside the handler needs a handler instance to
     * create one.
     */
    public class Province  
    {  
        private String name;  
        private List<City> cities;  
  
        public String getName()  
        {  
            return name;  
        }  
  
        public void setName(String name)  
        {  
            this.name = name;  
        }  
  
        public List<City> getCities()  
        {  
            return cities;  
        }  
  
        public void setCities(List<City> cities)  
        {  
            this.cities = cities;  
        }  
    }  
  
    public class City  
    {  
        private String name;  
        private List<District> districts; 
  
        public String getName()  
        {  
            return name;  
        }  
          
        public void setName(String name)  
        {  
            this.name = name;  
        }  
  
        public List<District> getDistricts()
        {  
            return districts;  
        }  
  
        public void setDistricts(List<District> districts)  
        {  
            this.districts = districts;  
        }  
    }  
    
    public class District  
    {  
        private String name;
          
        public District(String string) {
            this.name = string;
        }
        
        public District(){
            
        }

        public String getName()  
        {  
            return name;  
        }  
          
        public void setName(String name)  
        {  
            this.name = name;  
        }  
    }  

}
