/*
 * Tracks a playback position for a player that reports its status as "start#current#total". setNow
 * takes the current value from such a string and clears the move flag. rewind and forward step the
 * stored position by 6 and set the flag, so getSeek returns a position only after a step, and -1
 * once the next status arrives. The other methods convert between millisecond times and formatted
 * strings in the default time zone.
 */
package com.velnero.iptv;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MGtimerplayer3
{
    public int   now = -1;
    public boolean move = false;
       
    /**
     * Example: 3725 gives hour 1 and minute 2, printed as "1:2" with no zero padding; hours wrap
     * at 24.
     */
    private String sec2HMS (long sec){
        long hour = sec/3600%24;
        long minute = sec/60%60;
        return String.valueOf(hour)+":"+minute;
    }

    /**
     * Despite the parameter name, the value goes to new Date, so it is epoch milliseconds; the
     * result shows hours and minutes only.
     */
    public String sec2YMDHMS (long sec){
        return fromLongToDateString(sec);
    }

    public String sec2YMDHMS (long sec,String format){
        return fromLongToDateString(sec,format);
    }
    
    /**
     * A parse failure prints the stack trace and returns -1.
     */
    public long fromDateStringToLong(String inVal) { //此方法计算时间毫秒
        Date date = null; //定义时间类型 
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
        try { 
            date = inputFormat.parse(inVal); //将字符型转换成日期型 
        } catch (Exception e) { 
            e.printStackTrace(); 
        } 
        return date == null?-1:date.getTime(); //返回毫秒数
    }

    private String fromLongToDateString(long time) { //直接将传入的毫秒时间转换成我们平常见的时间形式
        Date currentTime = new Date(time); //直接将毫秒数转换成日期类型 
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm"); 
        return formatter.format(currentTime); 
    }

    private String fromLongToDateString(long time,String format) { //直接将传入的毫秒时间转换成我们平常见的时间形式
        Date currentTime = new Date(time); //直接将毫秒数转换成日期类型 
        SimpleDateFormat formatter = new SimpleDateFormat(format); 
        return formatter.format(currentTime); 
    }
    
    private String fromLongToYearString(long time) {
        Date currentTime = new Date(time); //直接将毫秒数转换成日期类型 
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd|HH:mm:ss"); 
        return formatter.format(currentTime); 
    }

    private String fromLongToYearNoSecondString(long time) {
        Date currentTime = new Date(time); //直接将毫秒数转换成日期类型 
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd|HH:mm"); 
        return formatter.format(currentTime); 
    }
   
    // Status strings have the form "start#current#total"
    public int setNow(String t)
    {
        move = false;
        String statues = t.trim();
        // ERROR returns -1 and leaves now unchanged, as does a string with fewer than three
        // fields.
        if (statues.equals("ERROR")) return -1;
        
        String statue[] = statues.split("#"); 
        if (statue.length<3) return -1;
        return now=Integer.parseInt(statue[1]);
    }
    
    public int getSeek() 
    {        
        return (move==false)?-1:now;
    }
    
    public int rewind(String t)
    {
        move = true;
        String statue[] = t.trim().split("#"); 
        if (statue.length<3) return -1;
          
        int before =Integer.parseInt(statue[0]);
        int totel = Integer.parseInt(statue[2]);
        // Example: with "100#150#200" and now 120, rewind gives 114; with now 103 it gives 97,
        // which is raised to start, 100. A now of 0 or below is not moved.
        now = (now>0)?now-6:now;
        now = (now<before)?before:now;                
        return now;
    }
    
    public int forward(String t)
    {
        move = true;
        String statue[] = t.trim().split("#"); 
        if (statue.length<3) return -1;
        
        int before =Integer.parseInt(statue[0]);
        int totel = Integer.parseInt(statue[2]);        
        // Example: with total 200 and now 198, the step to 204 is capped at 200; a now of 0 or
        // below stays put.
        now = (now>0)?now+6:now;
        now = (now>totel)?totel:now;                
        return now;
    }
}
