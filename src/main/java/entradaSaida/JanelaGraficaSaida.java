/*
 * Paints angleShape.jpg from the working directory, scaled smoothly to 500x250 at the top-left
 * corner, and rereads the file on every repaint. If the file cannot be read, the empty IOException
 * handler leaves img2 null, so the drawing call throws and the outer catch shows the error dialog
 * instead.
 */
package entradaSaida;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class JanelaGraficaSaida extends JPanel { 
	
	private boolean avisado;
	
	public void paintComponent( Graphics g ){
		  try{
		   super.paintComponent( g); 
		   BufferedImage img2 = null;    
		   try {    
		       img2 = ImageIO.read(new File("angleShape.jpg")); }
		   catch (IOException e) { }
		       g.drawImage(img2.getScaledInstance(500, 250, Image.SCALE_SMOOTH), 0, 0, this);
		     }
			catch(Exception e){
			 // Once per panel and after this paint, so that closing it brings no new one.
			 if(avisado) return;
			 avisado=true;
		     SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, 
		       " Erro em paintComponent() ",
		       "Erro em JanelaGrafica.java",
		       JOptionPane.ERROR_MESSAGE));
		 }
	}
	  
}
