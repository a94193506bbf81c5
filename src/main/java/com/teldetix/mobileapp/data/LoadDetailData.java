/*
 * Decodes a load-detail response through Jackson 1.x: RETURNCODE becomes a String, and the
 * ContainerInfo array becomes an ArrayList of Container entries, each holding AlarmCheck, BL_no,
 * Origin and Destination as raw Strings.
 */
package com.teldetix.mobileapp.data;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class LoadDetailData
{
    private String returncode;

    /**
     * The field is named container but is exposed as getContainerInfo and setContainerInfo;
     * Jackson binds the ContainerInfo key through the setter annotation, not the field name.
     */
    private ArrayList<Container> container;

    public String getReturncode()
    {
        return this.returncode;
    }

    @JsonProperty("RETURNCODE")
    public void setReturncode(String returncode)
    {
        this.returncode = returncode;
    }

    public ArrayList<Container> getContainerInfo()
    {
        return this.container;
    }

    @JsonProperty("ContainerInfo")
    public void setContainerInfo(ArrayList<Container> container)
    {
        this.container = container;
    }

    /**
     * Unlike the list item classes in the DemDet responses, Container is not Serializable, so it
     * cannot be put in a Bundle as a Serializable extra.
     */
    public static class Container
    {
        private String alarmCheck;

        private String bl_no;

        private String origin;

        private String destination;

        public String getAlarmCheck()
        {
            return this.alarmCheck;
        }

        @JsonProperty("AlarmCheck")
        public void setAlarmCheck(String alarmCheck)
        {
            this.alarmCheck = alarmCheck;
        }

        public String getBl_no()
        {
            return this.bl_no;
        }

        /**
         * The key BL_no mixes case with an underscore and must match exactly.
         */
        @JsonProperty("BL_no")
        public void setBl_no(String bl_no)
        {
            this.bl_no = bl_no;
        }

        public String getOrigin()
        {
            return this.origin;
        }

        @JsonProperty("Origin")
        public void setOrigin(String origin)
        {
            this.origin = origin;
        }

        public String getDestination()
        {
            return this.destination;
        }

        @JsonProperty("Destination")
        public void setDestination(String destination)
        {
            this.destination = destination;
        }
    }
}
