/*
 * Static, process-wide store for one container's specification. It holds the number, size and type
 * codes with descriptions, the manufacturer, door and interior sizes in metres, feet and inches,
 * and tare, payload and gross weights in kg and lb. Every field is a static String reached through
 * static accessors, so all instances and callers share one copy. Loading a new spec overwrites it
 * field by field, and nothing clears it. condata_check is a separate boolean with its own
 * accessors, and no field setter changes it.
 */
package com.teldetix.mobileapp.util;

public class ContainerSpecData {
    /**
     * Starts false and changes only through setCondata_check; it says nothing about whether any
     * spec field holds a value.
     */
    private static boolean condata_check = false;
    private static String cntrno = null;                //컨테이너번호
    private static String cntrsizecode = null;        //컨테이너사이즈코드
    private static String cntrsizedesc = null;        //컨테이너 사이즈
    private static String cntrtypecode = null;        //컨테이너타입코드
    private static String cntrtypedesc = null;        //컨테이너타입
    private static String manucode = null;                //제조사 코드
    private static String manudesc = null;                //제조사 명
    private static String manudate = null;                //제조일자

    /**
     * The metre, feet and inch parts of each dimension are separate strings. Nothing here converts
     * between them, so callers must keep the three consistent.
     */
    private static String doorwidthm = null;            //도어사이즈(Width) - m
    private static String doorwidthf = null;            //도어사이즈(Width) - feet
    private static String doorwidthi = null;            //도어사이즈(Width) - inch
    private static String doorheightm = null;            //도어사이즈(Height) - m
    private static String doorheightf = null;            //도어사이즈(Height) - feet
    private static String doorheighti = null;            //도어사이즈(Height) - inch

    private static String interiorwidthm = null;            //인테리어사이즈(Width) - m
    private static String interiorwidthf = null;            //인테리어사이즈(Width) - feet
    private static String interiorwidthi = null;            //인테리어사이즈(Width) - inch
    private static String interiorheightm = null;        //인테리어사이즈(Height) - m
    private static String interiorheightf = null;        //인테리어사이즈(Height) - feet
    private static String interiorheighti = null;        //인테리어사이즈(Height) - inch
    /**
     * Only the interior has a length triple; the door is stored as width and height alone.
     */
    private static String interiorlengthm = null;        //인테리어사이즈(Length) - m
    private static String interiorlengthf = null;        //인테리어사이즈(Length) - feet
    private static String interiorlengthi = null;        //인테리어사이즈(Length) - inch

    /**
     * The kg and lb values are independent strings, and nothing derives one from the other.
     */
    private static String tarek = null;                    //최대적재량(자체중량) kgs
    private static String tarep = null;                    //최대적재량(자체중량) lbs
    private static String payloadk = null;                //최대적재량(Payload) kgs
    private static String payloadp = null;                //최대적재량(Payload) lbs
    private static String maxgrossk = null;                //최대적재량(전체중량) kgs
    private static String maxgrossp = null;                //최대적재량(전체중량) lbs

    /**
     * Instances carry no state of their own. All fields are static, so creating an object neither
     * resets nor copies the stored spec.
     */
    public ContainerSpecData() {
    }

    /**
     * Reads the flag only; it does not check the other fields.
     */
    public static boolean isCondata_check() {
        return condata_check;
    }

    public static void setCondata_check(boolean condata_check_l) {
        ContainerSpecData.condata_check = condata_check_l;
    }

    public static String getCntrno() {
        return cntrno;
    }

    /**
     * A new container number leaves every other field holding the previous container's values
     * until those are set too.
     */
    public static void setCntrno(String cntrno_l) {
        ContainerSpecData.cntrno = cntrno_l;
    }

    public static String getCntrsizecode() {
        return cntrsizecode;
    }

    public static void setCntrsizecode(String cntrsizecode_l) {
        ContainerSpecData.cntrsizecode = cntrsizecode_l;
    }

    public static String getCntrsizedesc() {
        return cntrsizedesc;
    }

    public static void setCntrsizedesc(String cntrsizedesc_l) {
        ContainerSpecData.cntrsizedesc = cntrsizedesc_l;
    }

    public static String getCntrtypecode() {
        return cntrtypecode;
    }

    public static void setCntrtypecode(String cntrtypecode_l) {
        ContainerSpecData.cntrtypecode = cntrtypecode_l;
    }

    public static String getCntrtypedesc() {
        return cntrtypedesc;
    }

    public static void setCntrtypedesc(String cntrtypedesc_l) {
        ContainerSpecData.cntrtypedesc = cntrtypedesc_l;
    }

    public static String getManucode() {
        return manucode;
    }

    public static void setManucode(String manucode_l) {
        ContainerSpecData.manucode = manucode_l;
    }

    public static String getManudesc() {
        return manudesc;
    }

    public static void setManudesc(String manudesc_l) {
        ContainerSpecData.manudesc = manudesc_l;
    }

    /**
     * Returns the date string exactly as stored, with no format checked, or null if it was never
     * set.
     */
    public static String getManudate() {
        return manudate;
    }

    public static void setManudate(String manudate_l) {
        ContainerSpecData.manudate = manudate_l;
    }

    public static String getDoorwidthm() {
        return doorwidthm;
    }

    /**
     * Like every setter here, stores the given string unchanged, including null or empty, with no
     * trimming or validation.
     */
    public static void setDoorwidthm(String doorwidthm_l) {
        ContainerSpecData.doorwidthm = doorwidthm_l;
    }

    public static String getDoorwidthf() {
        return doorwidthf;
    }

    public static void setDoorwidthf(String doorwidthf_l) {
        ContainerSpecData.doorwidthf = doorwidthf_l;
    }

    public static String getDoorwidthi() {
        return doorwidthi;
    }

    public static void setDoorwidthi(String doorwidthi_l) {
        ContainerSpecData.doorwidthi = doorwidthi_l;
    }

    public static String getDoorheightm() {
        return doorheightm;
    }

    public static void setDoorheightm(String doorheightm_l) {
        ContainerSpecData.doorheightm = doorheightm_l;
    }

    public static String getDoorheightf() {
        return doorheightf;
    }

    public static void setDoorheightf(String doorheightf_l) {
        ContainerSpecData.doorheightf = doorheightf_l;
    }

    public static String getDoorheighti() {
        return doorheighti;
    }

    public static void setDoorheighti(String doorheighti_l) {
        ContainerSpecData.doorheighti = doorheighti_l;
    }

    /**
     * Each unit is read separately, so a caller wanting the full width must read the m, f and i
     * values itself.
     */
    public static String getInteriorwidthm() {
        return interiorwidthm;
    }

    public static void setInteriorwidthm(String interiorwidthm_l) {
        ContainerSpecData.interiorwidthm = interiorwidthm_l;
    }

    public static String getInteriorwidthf() {
        return interiorwidthf;
    }

    public static void setInteriorwidthf(String interiorwidthf_l) {
        ContainerSpecData.interiorwidthf = interiorwidthf_l;
    }

    public static String getInteriorwidthi() {
        return interiorwidthi;
    }

    public static void setInteriorwidthi(String interiorwidthi_l) {
        ContainerSpecData.interiorwidthi = interiorwidthi_l;
    }

    public static String getInteriorheightm() {
        return interiorheightm;
    }

    public static void setInteriorheightm(String interiorheightm_l) {
        ContainerSpecData.interiorheightm = interiorheightm_l;
    }

    public static String getInteriorheightf() {
        return interiorheightf;
    }

    public static void setInteriorheightf(String interiorheightf_l) {
        ContainerSpecData.interiorheightf = interiorheightf_l;
    }

    public static String getInteriorheighti() {
        return interiorheighti;
    }

    public static void setInteriorheighti(String interiorheighti_l) {
        ContainerSpecData.interiorheighti = interiorheighti_l;
    }

    public static String getInteriorlengthm() {
        return interiorlengthm;
    }

    public static void setInteriorlengthm(String interiorlengthm_l) {
        ContainerSpecData.interiorlengthm = interiorlengthm_l;
    }

    public static String getInteriorlengthf() {
        return interiorlengthf;
    }

    public static void setInteriorlengthf(String interiorlengthf_l) {
        ContainerSpecData.interiorlengthf = interiorlengthf_l;
    }

    public static String getInteriorlengthi() {
        return interiorlengthi;
    }

    public static void setInteriorlengthi(String interiorlengthi_l) {
        ContainerSpecData.interiorlengthi = interiorlengthi_l;
    }

    public static String getTarek() {
        return tarek;
    }

    public static void setTarek(String tarek_l) {
        ContainerSpecData.tarek = tarek_l;
    }

    public static String getTarep() {
        return tarep;
    }

    public static void setTarep(String tarep_l) {
        ContainerSpecData.tarep = tarep_l;
    }

    public static String getPayloadk() {
        return payloadk;
    }

    /**
     * Payload is stored apart from tare and max gross; no sum or check ties the three together.
     */
    public static void setPayloadk(String payloadk_l) {
        ContainerSpecData.payloadk = payloadk_l;
    }

    public static String getPayloadp() {
        return payloadp;
    }

    public static void setPayloadp(String payloadp_l) {
        ContainerSpecData.payloadp = payloadp_l;
    }

    public static String getMaxgrossk() {
        return maxgrossk;
    }

    public static void setMaxgrossk(String maxgrossk_l) {
        ContainerSpecData.maxgrossk = maxgrossk_l;
    }

    public static String getMaxgrossp() {
        return maxgrossp;
    }

    /**
     * Replaces only this field; the rest of the spec is untouched.
     */
    public static void setMaxgrossp(String maxgrossp_l) {
        ContainerSpecData.maxgrossp = maxgrossp_l;
    }
}
