package jallator;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.List;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SmsSender
{
   public SmsSender()
   {
   }

   public boolean sendList(String destination, List list)
   {
     int index;
     int count = list.size();
     if (count == 0)
       return false; 

     // The title comes first, then the rows joined by '\n' with no trailing newline; for example,
     // title T with rows a and b gives T\na\nb.
     StringBuffer sb = new StringBuffer(list.getTitle() + '\n');

     for (index=0; index < count; index++)
     {
       sb.append(list.getString(index));

       if (index + 1 < count)
         sb.append('\n');
     }

     return sendText(destination, sb.toString());
   }

   public boolean sendText(String destination, String text)
   {
     TextMessage sms = null;
     MessageConnection smsconn = null;
 
     String addr = "sms://"+ destination;

     if (text.length() == 0)
       return false;
     
     try
     {
       smsconn = (MessageConnection) Connector.open(addr); 
       sms = (TextMessage) smsconn.newMessage("text");

       sms.setPayloadText(text);
       smsconn.send(sms);

       smsconn.close();
       return true;
     }
     catch (Exception e)
     {
       // If Connector.open threw, smsconn is still null and the inner catch drops the close
       // attempt's exception. Any failure returns false.
       try { smsconn.close(); } catch (Exception ex) { }
       return false;
     }
   }
}
