/*
 * Plain value holder for a user's totals. The only constructor fills every field at once, and the
 * setters change the fields one by one.
 */
package com.briletra;

//数据包装bean
public class UserDataBean {
        private String  toatalTime;//总时长
        private float   maxMileage;//最远里程
        private float   maxSpeed;//速度
        private int     totoalNum;//总架次
        private float   totalMileage;//总里程

    public String getToatalTime() {
        return toatalTime;
    }

    public void setToatalTime(String toatalTime) {
        this.toatalTime = toatalTime;
    }

    public float getMaxMileage() {
        return maxMileage;
    }

    public void setMaxMileage(float maxMileage) {
        this.maxMileage = maxMileage;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getTotoalNum() {
        return totoalNum;
    }

    public void setTotoalNum(int totoalNum) {
        this.totoalNum = totoalNum;
    }

    public float getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(float totalMileage) {
        this.totalMileage = totalMileage;
    }

    /**
     * Arguments are stored as given with no range checks, so negative or NaN values pass through
     * to the getters and toString.
     */
    public UserDataBean(String toatalTime, float maxMileage, float maxSpeed, int totoalNum, float totalMileage) {
        this.toatalTime = toatalTime;
        this.maxMileage = maxMileage;
        this.maxSpeed = maxSpeed;
        this.totoalNum = totoalNum;
        this.totalMileage = totalMileage;
    }

    @Override
    public String toString() {
        // The labels differ from the field names (time, maxmileage, speed), and the count is
        // wrapped in single quotes. Example: UserDataBean{ time=1h, maxmileage=2.5,
        // totalmileage=10.0, speed=3.0, totoalNum='4'}.
        return "UserDataBean{" +
                " time=" + toatalTime +
                ", maxmileage=" + maxMileage +  //最远里程
                ", totalmileage=" + totalMileage + //总里程
                ", speed=" + maxSpeed+//速度
                ", totoalNum='" + totoalNum +
                '\'' +
                '}';
    }
}
