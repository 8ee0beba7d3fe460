/*
 * Holds an integer status code in which 3 means success; the two-argument constructor keeps only
 * the code.
 */
package bravorio;

public class ResultStatus {
  public int code;

  public static ResultStatus success(){
    return new ResultStatus(3);
  }

  public boolean isSuccess(){
    return code == 3;
  }

  public ResultStatus(int code){
    this.code = code;
  }

  public ResultStatus(int code, Throwable throwable){
    this.code = code;
  }
}
