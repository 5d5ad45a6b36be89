package simba.jdbc;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

/**
 * Rebuilds the objects described by References such as SimbaDataSource.getReference produces.
 */
public class SimbaObjectFactory implements ObjectFactory {

    /**
     * examines an object passed in and  returns an object based on the state 
     * of that input object
     */
    public SimbaObjectFactory()
    {
    }
    
    /**
     * Returns null if an object cannot be created from the reference
     * obj is the possibly null object containing location or reference information that can be used in creating an object
     * name is the name of this object relative to nameCtx, or null if not specified
     * nameCtx is the context relative to which the name parameter is specified, or null if name is relative to the default initial context
     * environment is the possibly null environment that is used in creating this object
     */
    public Object getObjectInstance(Object obj, Name name, Context context, 
                                    Hashtable environment) throws Exception
    {            
        javax.naming.Reference data = (javax.naming.Reference)obj;
        
        // Class names must match exactly. An unrecognised name returns null, so the naming service
        // can try other factories.
        if (data.getClassName().equals("simba.jdbc.SimbaDataSource"))
        {
            simba.jdbc.SimbaDataSource dataSource =  new simba.jdbc.SimbaDataSource();        
        
            setDataSourceProperties(dataSource, data);
                   
            return (dataSource);
        }
        else 
        { 
            if (data.getClassName().equals("simba.jdbc.SimbaRowSet"))
            {                
                simba.jdbc.SimbaRowSet dataSource =  new simba.jdbc.SimbaRowSet();        
                // The RowSet keys are capitalised ("Url", "Username") and differ from
                // SimbaDataSource's constants. A missing key sets null.
                dataSource.setDataSourceName(getContent(data, "DataSourceName"));
                dataSource.setUrl(getContent(data, "Url"));
                dataSource.setUsername(getContent(data, "Username"));
                dataSource.setPassword(getContent(data, "Password"));       
                
                return (dataSource);
            }
            else 
            {
                if (data.getClassName().equals("simba.jdbc.SimbaConnectionPoolDataSource"))        
                {                          
                    simba.jdbc.SimbaConnectionPoolDataSource connectionPool = 
                                            new simba.jdbc.SimbaConnectionPoolDataSource();
                    
                    // Works only because setDataSourceProperties takes a SimbaDataSource, of which
                    // this class is a subtype.
                    setDataSourceProperties(connectionPool, data);
                    
                    return (connectionPool);
                }
            }
        }
        
        return null;
    }
    
    /**
     * setServerDSN and setUser set their latches, so setDatabaseName and setUserID are later
     * ignored on the rebuilt object. A non-numeric port or buffer throws NumberFormatException out
     * of getObjectInstance.
     */
    private void setDataSourceProperties(SimbaDataSource dataSource, Reference data) throws NumberFormatException
    {
        RefAddr obj = data.get(simba.jdbc.SimbaDataSource.SERVER_NAME);
        
        if (obj != null)
            dataSource.setServerName((String)obj.getContent());
       
        obj = data.get(simba.jdbc.SimbaDataSource.SERVER_DSN);     
            
        if (obj != null)
            dataSource.setServerDSN((String)obj.getContent());
        
        obj = data.get(simba.jdbc.SimbaDataSource.DESCRIPTION);
        
        if (obj != null)
            dataSource.setDescription((String)obj.getContent());
        
        obj = data.get(simba.jdbc.SimbaDataSource.DATA_SOURCE_NAME);
        
        if (obj != null)
            dataSource.setDataSourceName((String)obj.getContent());
        
        obj = data.get(simba.jdbc.SimbaDataSource.USER);
        
        if (obj != null)
            dataSource.setUser((String)obj.getContent());
        
        obj = data.get(simba.jdbc.SimbaDataSource.PASSWORD);
        
        if (obj != null)
        dataSource.setPassword((String)obj.getContent());
        
        obj = data.get(simba.jdbc.SimbaDataSource.PORT_NUMBER);
    
        if (obj != null)
            dataSource.setPortNumber(Integer.parseInt((String)obj.getContent()));
        
        obj = data.get(simba.jdbc.SimbaDataSource.ARRAY_FETCH_BUFFER);
        
        if (obj != null)
        dataSource.setArrayFetchBuffer(Integer.parseInt((String)obj.getContent()));

        // Must run last, because setServerName, setPortNumber and setServerDSN clear the URL. An
        // absent URL leaves null, so the URL is rebuilt from the parts.
        dataSource.setURL(getContent(data, simba.jdbc.SimbaDataSource.URL));
    }

    // the content of the address named szType, or null when the reference lacks it
    private String getContent(Reference data, String szType)
    {
        RefAddr obj = data.get(szType);
        return (obj == null) ? null : (String)obj.getContent();
    }
}
